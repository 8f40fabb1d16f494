package com.google.android.gms.internal.ads;

public final class o00 implements en1
{
    private final qn1<h30> a;

    private o00(final qn1<h30> provider) {
        this.a = provider;
    }

    /**
     * Only way to create an instance, since the constructor is private.
     */
    public static o00 a(final qn1<h30> provider) {
        return new o00(provider);
    }

    @Override
    public final Object get() {
        // Asks the provider on every call; nothing is cached here.
        h30 value = this.a.get();
        kn1.b(value, "Cannot return null from a non-@Nullable @Provides method");
        return value;
    }
}
