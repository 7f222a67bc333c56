/*
 * Declares the callbacks through which the ad code reports to its host: network start-up, remote
 * config, user id, impressions and revenue, and load, show, click and dismiss events for each ad
 * format. AdmobNetwork calls onNetworkInitialized from the callback it passes to
 * MobileAds.initialize, and its static helpers build the kinds of strings several of these
 * callbacks take. Events are grouped by ad format, and most of them carry the same placementKey
 * and network pair to name the placement and the network that served it.
 */
package com.ixtatro;

public interface IEventDispatcher {
	//====================================
	// Admob events
	//====================================
	void onNetworkInitialized();
	/**
	 * The fetched config, as one JSON object, is the only result of a config fetch; there is no
	 * separate success or failure callback.
	 */
	void onRemoteConfigFetched(String jsonCfgs);
	//====================================
	// Advertising events
	//====================================
	void onUserIdAvailable(String userId);
	/**
	 * Reports that an ad was shown for a placement; unitId names the ad unit that served it.
	 */
	void onAdImpression(String placementKey, String network, String unitId);
	/**
	 * AdmobNetwork.getPrecisionTypeName turns an AdValue precision int into a name such as
	 * "ESTIMATED", the kind of text precisionType carries next to the currency code and amount.
	 */
	void onImpressionRevenue(String placementKey, String network,
							 String unitId, String currencyCode, String precisionType, float revenue);
	//====================================
	// Banner ad events
	//====================================
	void onBannerLoaded(String placementKey, String network, int width, int height);
	/**
	 * Banner click, open and close events carry only the placement and network, with no unit or
	 * size.
	 */
	void onBannerClicked(String placementKey, String network);
	void onBannerOpened(String placementKey, String network);
	void onBannerClosed(String placementKey, String network);
	/**
	 * AdmobNetwork.formatError builds error text such as "[3] No fill" from an AdError, with the
	 * code in brackets before the message.
	 */
	void onBannerFailedToLoad(String placementKey, String network, String errorMessage);
	//====================================
	// Interstitial ad events
	//====================================
	void onInterstitialAdLoaded(String placementKey, String network);
	void onInterstitialAdFailedToLoad(String placementKey, String network, String error);
	void onInterstitialAdShowed(String placementKey, String network);
	void onInterstitialAdFailedToShow(String placementKey, String network, String error);
	void onInterstitialAdDismissed(String placementKey, String network);
	//====================================
	// Rewarded video ad events
	//====================================
	void onRewardedAdLoaded(String placementKey, String network);
	void onRewardedAdFailedToLoad(String placementKey, String network, String error);
	void onRewardedAdShowed(String placementKey, String network);
	void onRewardedAdFailedToShow(String placementKey, String network, String error);
	void onRewardedAdDismissed(String placementKey, String network);
	/**
	 * The reward type and amount are passed separately, so the host decides what to grant.
	 */
	void onRewardedAdEarnedReward(String placementKey, String network,
								  String rewardType, int rewardValue);
	//====================================
	// Rewarded interstitial ad events
	//====================================
	void onRewardedInterstitialAdLoaded(String placementKey, String network);
	void onRewardedInterstitialAdFailedToLoad(String placementKey, String network, String error);
	void onRewardedInterstitialAdShowed(String placementKey, String network);
	void onRewardedInterstitialAdFailedToShow(String placementKey, String network, String error);
	void onRewardedInterstitialAdDismissed(String placementKey, String network);
	/**
	 * Same reward payload as the rewarded video callback, for the rewarded interstitial format.
	 */
	void onRewardedInterstitialAdEarnedReward(String placementKey, String network,
											  String rewardType, int rewardValue);
	//====================================
	// App open ad events
	//====================================
	void onOpenAdLoaded(String placementKey, String network);
	void onOpenAdFailedToLoad(String placementKey, String network, String error);
	void onOpenAdShowed(String placementKey, String network);
	void onOpenAdFailedToShow(String placementKey, String network, String error);
	void onOpenAdDismissed(String placementKey, String network);
}
