/*
 * Holds the one static switch that GameActivity reads to decide whether to load the banner ad or
 * hide it.
 */
package lorvivio.learngerman;

/**
 * Ads show unless hideAds is set. The app has no purchase that sets it.
 */
public class AdsHelper {
    static boolean hideAds = false;

    public static boolean shouldHideAds() {
        return hideAds;
    }
}
