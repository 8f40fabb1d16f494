package com.google.android.gms.internal.ads;

import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;

public final class oo0<AdT> implements en1<mo0<AdT>>
{
    private final qn1<w31> a;
    private final qn1<ho0> b;
    private final qn1<j10> c;
    private final qn1<f41> d;
    private final qn1<ry<AdT>> e;
    private final qn1<Executor> f;
    private final qn1<ScheduledExecutorService> g;

    public oo0(final qn1<w31> source, final qn1<ho0> handler, final qn1<j10> listener, final qn1<f41> tracker, final qn1<ry<AdT>> adapter, final qn1<Executor> executor, final qn1<ScheduledExecutorService> scheduledExecutorService) {
        this.a = source;
        this.b = handler;
        this.c = listener;
        this.d = tracker;
        this.e = adapter;
        this.f = executor;
        this.g = scheduledExecutorService;
    }

    @Override
    public final mo0<AdT> get() {
        // Asks each provider on every call, like o00.
        return a(this.a.get(), this.b.get(), this.c.get(), this.d.get(), this.e.get(), this.f.get(), this.g.get());
    }

    /**
     * Builds a new mo0 on each call, passing the seven arguments through in the order received.
     */
    public static <AdT> mo0<AdT> a(final w31 source, final ho0 handler, final j10 listener, final f41 tracker, final ry<AdT> adapter, final Executor executor, final ScheduledExecutorService scheduledExecutorService) {
        return new mo0<>(source, handler, listener, tracker, adapter, executor, scheduledExecutorService);
    }
}
