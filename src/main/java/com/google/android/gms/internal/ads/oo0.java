package com.google.android.gms.internal.ads;

import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;

public final class oo0<AdT> implements en1<mo0<AdT>>
{
    /**
     * Builds a new mo0 on each call, passing the seven arguments through in the order received.
     */
    public static <AdT> mo0<AdT> a(final w31 source, final ho0 handler, final j10 listener, final f41 tracker, final ry<AdT> adapter, final Executor executor, final ScheduledExecutorService scheduledExecutorService) {
        return new mo0<>(source, handler, listener, tracker, adapter, executor, scheduledExecutorService);
    }
}
