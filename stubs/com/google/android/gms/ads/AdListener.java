package com.google.android.gms.ads;

/**
 * Stand-in for the ad library's AdListener, which no registry serves. Every callback does nothing
 * unless overridden.
 */
public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void i() {
    }

    public void j() {
    }

    public void k() {
    }

    public void l() {
    }
}
