package com.google.android.gms.internal.ads;

/**
 * Stand-in for the ad library's provider type, which no registry serves: it hands out a value.
 */
public interface qn1<T> {
    T get();
}
