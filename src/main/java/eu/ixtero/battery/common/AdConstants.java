package eu.ixtero.battery.common;

/**
 * Per-build constants. The two year getters fill $YEAR_FROM and $YEAR_TO in the About text.
 */
public class AdConstants {

    public static String getInterstitialAdId() {
        return "ca-app-pub-XXXXXXXXXXXXXXXX/AAAAAAAAAA";
    }

    public static String getStoreUrl() {
        return "market://details?id=eu.ixtero.battery.heart";
    }

    public static String getBannerAdId() {
        return "ca-app-pub-XXXXXXXXXXXXXXXX/BBBBBBBBBB";
    }

    public static String getStartYear() {
        return "2014";
    }

    public static String getEndYear() {
        return "2022";
    }
}
