package com.google.android.gms.internal.ads;

import android.os.IInterface;

/**
 * Extends IInterface, the base type for interfaces carried over a Binder.
 */
public interface l1 extends IInterface
{
    boolean k5(b.b.b.a.b.a_2 wrapper);
}
