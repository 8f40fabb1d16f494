/*
 * Declares a binder interface with one boolean method taking a wrapped object.
 */
package com.google.android.gms.internal.ads;

import android.os.IInterface;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface l1 extends IInterface
{
    boolean k5(IObjectWrapper wrapper);
}
