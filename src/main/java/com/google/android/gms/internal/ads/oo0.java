/*
 * Dagger factory that builds an mo0 from seven providers, where AdT ties the type of the ry
 * provider to the type of the result. get resolves every provider in field order and hands the
 * values to the static a. Callers that already hold the values can call a directly, without
 * providers.
 */
package com.google.android.gms.internal.ads;

import dagger.internal.Factory;

import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;

import javax.inject.Provider;

public final class oo0<AdT> implements Factory<mo0<AdT>>
{
    private final Provider<w31> a;
    private final Provider<ho0> b;
    private final Provider<j10> c;
    private final Provider<f41> d;
    private final Provider<ry<AdT>> e;
    private final Provider<Executor> f;
    private final Provider<ScheduledExecutorService> g;

    public oo0(final Provider<w31> source, final Provider<ho0> handler, final Provider<j10> listener, final Provider<f41> tracker, final Provider<ry<AdT>> adapter, final Provider<Executor> executor, final Provider<ScheduledExecutorService> scheduledExecutorService) {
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
     * Passes its arguments straight to the mo0 constructor in the same order; unlike o00, nothing
     * here checks for null.
     */
    public static <AdT> mo0<AdT> a(final w31 source, final ho0 handler, final j10 listener, final f41 tracker, final ry<AdT> adapter, final Executor executor, final ScheduledExecutorService scheduledExecutorService) {
        return new mo0<>(source, handler, listener, tracker, adapter, executor, scheduledExecutorService);
    }
}
