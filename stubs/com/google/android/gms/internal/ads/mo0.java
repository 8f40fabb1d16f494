package com.google.android.gms.internal.ads;

import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Stand-in for a type of the ad library, which no registry serves; its callers only build it.
 */
public final class mo0<AdT> {
    public mo0(w31 source, ho0 handler, j10 listener, f41 tracker, ry<AdT> adapter, Executor executor,
               ScheduledExecutorService scheduledExecutorService) {
    }
}
