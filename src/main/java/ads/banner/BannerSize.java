package ads.banner;

import com.google.android.gms.ads.AdSize;

/**
 * <p>The "BannerSize" class provides common sizes of banner ads.
 */
@Deprecated
public final class BannerSize {
    private final AdSize adSize;

    public static final BannerSize BANNER = new BannerSize(320, 50, "");
    public static final BannerSize LARGE_BANNER = new BannerSize(320, 100, "");
    public static final BannerSize MEDIUM_RECTANGLE = new BannerSize(300, 250, "");
    public static final BannerSize FULL_BANNER = new BannerSize(468, 60, "");
    public static final BannerSize LEADERBOARD = new BannerSize(728, 90, "");
    public static final BannerSize WIDE_SKYSCRAPER = new BannerSize(160, 600, "");

    /**
     * Constructs a BannerSize with the specified width and height.
     */
    private BannerSize(int width, int height, String placeholder) {
        this(new AdSize(width, height));
    }

    /**
     * <p>Constructs a BannerSize with the specified {@link AdSize}.
     */
    public BannerSize(AdSize adSize) {
        this.adSize = adSize;
    }


    /**
     * <p>Gets the width of this BannerSize.</p>
     *
     * @return The width of this BannerSize.
     */
    public final int getWidth() {
        return adSize.getWidth();
    }

    /**
     * <p>Gets the height of this BannerSize.</p>
     *
     * @return The height of this BannerSize.
     */
    public final int getHeight() {
        return adSize.getHeight();
    }

    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof BannerSize)) {
            return false;
        }
        BannerSize otherAdSize = (BannerSize) other;
        return adSize.equals(otherAdSize.adSize);
    }

    @Override
    public final int hashCode() {
        return adSize.hashCode();
    }

    @Override
    public final String toString() {
        return adSize.toString();
    }
}
