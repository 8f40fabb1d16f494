package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the ad library's InterstitialAd, which no registry serves. It never has an ad:
 * loading reports onAdFailedToLoad to its listener on the main thread.
 */
public final class InterstitialAd {
    /** The error code of an ad request that found no ad to fill it. */
    private static final int ERROR_CODE_NO_FILL = 3;

    private AdListener adListener;

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Whether an ad is loaded and can be shown. */
    public boolean isLoaded() {
        return false;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    /** Shows a loaded ad; with no ad there is nothing to show. */
    public void show() {
    }
}
