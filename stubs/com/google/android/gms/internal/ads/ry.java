package com.google.android.gms.internal.ads;

/**
 * Stand-in for a type of the ad library, which no registry serves; its callers use no member of it.
 */
public interface ry<AdT> {
}
