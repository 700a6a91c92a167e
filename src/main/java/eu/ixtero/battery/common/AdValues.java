/*
 * Holds the same constants that AdConstants returns, except that no end year is kept here.
 */
package eu.ixtero.battery.common;

public interface AdValues {
    String storeUrl = "market://details?id=eu.ixtero.battery.heart";
    String interstitialAdId = "ca-app-pub-XXXXXXXXXXXXXXXX/AAAAAAAAAA";
    String bannerAdId = "ca-app-pub-XXXXXXXXXXXXXXXX/BBBBBBBBBB";
    String startYear = "2014";
}
