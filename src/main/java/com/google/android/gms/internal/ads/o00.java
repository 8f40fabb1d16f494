/*
 * Dagger factory that returns the h30 from its provider on each get and throws
 * NullPointerException with the given message if the provider yields null; the private constructor
 * leaves static a as the only way to build one.
 */
package com.google.android.gms.internal.ads;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class o00 implements Factory
{
    private final Provider<h30> a;

    private o00(final Provider<h30> provider) {
        this.a = provider;
    }

    public static o00 a(final Provider<h30> provider) {
        return new o00(provider);
    }

    @Override
    public final Object get() {
        h30 value = this.a.get();
        Preconditions.checkNotNull(value, "Cannot return null from a non-@Nullable @Provides method");
        return value;
    }
}
