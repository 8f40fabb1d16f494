package com.google.android.gms.internal.ads;

/**
 * Stand-in for the ad library's checks, which no registry serves.
 */
public final class kn1 {
    /** Returns the value, or throws NullPointerException with the message when it is null. */
    public static <T> T b(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }
}
