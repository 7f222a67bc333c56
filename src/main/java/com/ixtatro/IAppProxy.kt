package com.ixtatro

/**
 * Implemented by the host game and handed to initIxtaTro; it hears every callback, network first,
 * then placement (the ad unit id) and, for impressions and revenue, the ad format.
 */
interface IAppProxy {
    /**
     * Every method is called through EventBus, and all ad callbacks come from AdMob listeners.
     */
    fun triggerNetworkInitialized()
    /**
     * Here placement is the ad unit id and adformat is an AdFormat constant name, such as
     * "RewardedAd".
     */
    fun triggerAdImpression(network: String, placement: String, adformat: String)
    /**
     * Revenue is in currency units, converted from micros. For example, 1500 micros arrive as
     * 0.0015. It passed through a Float on the way.
     */
    fun triggerAdRevenue(network: String, placement: String, adformat: String, precisionType: String, currencyCode: String, revenue: Double)

    /**
     * Width and height are the pixel size of the requested AdSize, not of the laid-out view.
     */
    fun triggerBannerLoaded(network: String, placement: String, width: Int, height: Int)
    fun triggerBannerFailedToLoad(network: String, placement: String, error: String)
    fun triggerBannerOpened(network: String, placement: String)
    fun triggerBannerClicked(network: String, placement: String)
    fun triggerBannerClosed(network: String, placement: String)

    fun triggerInterstitialAdLoaded(network: String, placement: String)
    fun triggerInterstitialAdFailedToLoad(network: String, placement: String, error: String)
    fun triggerInterstitialAdShowed(network: String, placement: String)
    fun triggerInterstitialAdFailedToShow(network: String, placement: String, error: String)
    fun triggerInterstitialAdDismissed(network: String, placement: String)

    fun triggerRewardedAdLoaded(network: String, placement: String)
    fun triggerRewardedAdFailedToLoad(network: String, placement: String, error: String)
    fun triggerRewardedAdShowed(network: String, placement: String)
    fun triggerRewardedAdFailedToShow(network: String, placement: String, error: String)
    fun triggerRewardedAdDismissed(network: String, placement: String)
    /**
     * The reward type and amount are the ones AdMob passed to the reward listener.
     */
    fun triggerRewardedAdEarnedReward(network: String, placement: String, rewardType: String, rewardValue: Int)

    fun triggerRewardedInterstitialAdLoaded(network: String, placement: String)
    fun triggerRewardedInterstitialAdFailedToLoad(network: String, placement: String, error: String)
    fun triggerRewardedInterstitialAdShowed(network: String, placement: String)
    fun triggerRewardedInterstitialAdFailedToShow(network: String, placement: String, error: String)
    fun triggerRewardedInterstitialAdDismissed(network: String, placement: String)
    fun triggerRewardedInterstitialAdEarnedReward(network: String, placement: String, rewardType: String, rewardValue: Int)

    fun triggerOpenAdLoaded(network: String, placement: String)
    fun triggerOpenAdFailedToLoad(network: String, placement: String, error: String)
    fun triggerOpenAdShowed(network: String, placement: String)
    fun triggerOpenAdFailedToShow(network: String, placement: String, error: String)
    fun triggerOpenAdDismissed(network: String, placement: String)

    /**
     * jsonCfgs arrives exactly as EventBus received it.
     */
    fun triggerRemoteConfigFetched(jsonCfgs: String)
    fun triggerUserIdAvailable(userId: String)
    fun triggerMediaSourceTracked(mediaSource: String, campaignId: String, campaignName: String, adGroupId: String, adGroupName: String, creativeId: String, creativeName: String)

    /** Adjust event tokens, each sent once on the first launch; the second of each pair is the game's own. */
    fun regEventDate(): List<Pair<String, Any?>>

    /** Price of the starter kit, sent with the first-launch purchase event; null sends 0. */
    fun starterKitPrice(): Float?
}
