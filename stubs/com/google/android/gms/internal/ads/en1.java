package com.google.android.gms.internal.ads;

/**
 * Stand-in for the ad library's factory type, which no registry serves: it provides a value.
 */
public interface en1<T> {
    T get();
}
