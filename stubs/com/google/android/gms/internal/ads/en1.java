package com.google.android.gms.internal.ads;

/**
 * Stand-in for the ad library's factory type, which no registry serves. A factory that does not
 * override get() provides nothing.
 */
public interface en1<T> {
    default T get() {
        return null;
    }
}
