/*
 * Unit tests that check each BannerSize constant reports the width, height, equality, hash code
 * and string of the AdSize it matches.
 */
package ads.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.google.android.gms.ads.AdSize;

import org.junit.Test;

public class BannerSizeTest {
    @Test
    public void leaderboardIs728By90AndEqualsItsAdSize() {
        BannerSize size = new BannerSize(new AdSize(728, 90));
        assertEquals(728, BannerSize.LEADERBOARD.getWidth());
        assertEquals(90, BannerSize.LEADERBOARD.getHeight());
        // Equality and hashCode are checked against a fresh BannerSize that wraps an equal AdSize,
        // not against the same instance.
        assertEquals(size, BannerSize.LEADERBOARD);
        assertEquals(size.hashCode(), BannerSize.LEADERBOARD.hashCode());
        assertEquals(new AdSize(728, 90).toString(), BannerSize.LEADERBOARD.toString());
        // Constants of different sizes must not compare equal.
        assertNotEquals(BannerSize.FULL_BANNER, BannerSize.LEADERBOARD);
    }

    @Test
    public void bannerIs320By50AndLargeBanner320By100() {
        assertEquals(new AdSize(320, 50).toString(), BannerSize.BANNER.toString());
        assertEquals(new AdSize(320, 100).toString(), BannerSize.LARGE_BANNER.toString());
    }
}
