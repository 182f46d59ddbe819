/*
 * Holds public static, non-final strings for a promoted app and for ad ids that MainActivity
 * reads. appUrl is built from appPackage once, when the class loads, so a later change to
 * appPackage does not update appUrl.
 */
package global.gallerylock;

public class AdUnitIds {

	public static String appName = "AntiVirus Internet Security";
	public static String appPackage = "com.example.promotedapp";
	public static String appUrl = "https://play.google.com/store/apps/details?id=" + appPackage;
	public static String bannerAdUnit = "YOUR_ADMOB_BANNER_AD_UNIT_ID";
	public static String interstitialAdUnit = "YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID";
	public static String nativeAdPlacement = "YOUR_FACEBOOK_NATIVE_PLACEMENT_ID";
	public static String applockAdPlacement = "YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID";
	public static String bannerAdPlacement = "YOUR_FACEBOOK_BANNER_PLACEMENT_ID";
	
	
	
}
