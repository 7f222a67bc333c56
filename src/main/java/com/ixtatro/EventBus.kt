/*
 * Implements IEventDispatcher by passing each SDK callback straight to the shared appProxy, with
 * no buffering, filtering or thread switch, so every method returns whatever its trigger returns.
 * The only work is argument order: the incoming calls put placementKey first, and the proxy wants
 * network first. The ad wrappers reach this class as eventBus. Banners call it from AdmobBanner's
 * listener, and full-screen ads call it through the function references that AdmobFullScreenAd
 * holds, so the signatures here must keep matching those function types.
 */
package com.ixtatro

/**
 * Hands each SDK event on to the host's appProxy. Placement is the ad unit id; for impressions
 * and revenue, placementKey carries the ad format's name and unitId the ad unit id.
 */
class EventBus : IEventDispatcher {
    override fun onNetworkInitialized() = appProxy.triggerNetworkInitialized()
    /**
     * The config arrives as one JSON string and is passed on unparsed.
     */
    override fun onRemoteConfigFetched(jsonCfgs: String) = appProxy.triggerRemoteConfigFetched(jsonCfgs)
    override fun onUserIdAvailable(userId: String) = appProxy.triggerUserIdAvailable(userId)
    /**
     * AdmobAd calls this as (format.name, network, unitId), so an interstitial impression becomes
     * triggerAdImpression(network, unitId, "InterstitialAd"), with the format landing in the
     * proxy's adformat slot.
     */
    override fun onAdImpression(placementKey: String, network: String, unitId: String) =
        appProxy.triggerAdImpression(network, unitId, placementKey)
    /**
     * Besides that reorder, currencyCode and precisionType swap places to fit the proxy. Revenue
     * is widened back to Double after AdmobAd narrowed it to Float, so 4000 micros (0.004) arrives
     * as 0.004000000189989805.
     */
    override fun onImpressionRevenue(placementKey: String, network: String, unitId: String, currencyCode: String, precisionType: String, revenue: Float) =
        appProxy.triggerAdRevenue(network, unitId, placementKey, precisionType, currencyCode, revenue.toDouble())

    /**
     * Width and height are pixels taken from AdmobBanner's AdSize. Banners and medium rectangles
     * share these banner events and differ only by unit id.
     */
    override fun onBannerLoaded(placementKey: String, network: String, width: Int, height: Int) = appProxy.triggerBannerLoaded(network, placementKey, width, height)
    override fun onBannerClicked(placementKey: String, network: String) = appProxy.triggerBannerClicked(network, placementKey)
    override fun onBannerOpened(placementKey: String, network: String) = appProxy.triggerBannerOpened(network, placementKey)
    override fun onBannerClosed(placementKey: String, network: String) = appProxy.triggerBannerClosed(network, placementKey)
    /**
     * errorMessage is the text that AdMob.formatError made from the LoadAdError.
     */
    override fun onBannerFailedToLoad(placementKey: String, network: String, errorMessage: String) = appProxy.triggerBannerFailedToLoad(network, placementKey, errorMessage)

    /**
     * The full-screen groups get the unit id as placementKey and the network alias stored at load
     * time, even for the later show and dismiss events.
     */
    override fun onInterstitialAdLoaded(placementKey: String, network: String) = appProxy.triggerInterstitialAdLoaded(network, placementKey)
    override fun onInterstitialAdFailedToLoad(placementKey: String, network: String, error: String) = appProxy.triggerInterstitialAdFailedToLoad(network, placementKey, error)
    override fun onInterstitialAdShowed(placementKey: String, network: String) = appProxy.triggerInterstitialAdShowed(network, placementKey)
    /**
     * This comes from the FullScreenContentCallback after show() has already cleared the held ad.
     */
    override fun onInterstitialAdFailedToShow(placementKey: String, network: String, error: String) = appProxy.triggerInterstitialAdFailedToShow(network, placementKey, error)
    override fun onInterstitialAdDismissed(placementKey: String, network: String) = appProxy.triggerInterstitialAdDismissed(network, placementKey)

    override fun onRewardedAdLoaded(placementKey: String, network: String) = appProxy.triggerRewardedAdLoaded(network, placementKey)
    override fun onRewardedAdFailedToLoad(placementKey: String, network: String, error: String) = appProxy.triggerRewardedAdFailedToLoad(network, placementKey, error)
    override fun onRewardedAdShowed(placementKey: String, network: String) = appProxy.triggerRewardedAdShowed(network, placementKey)
    override fun onRewardedAdFailedToShow(placementKey: String, network: String, error: String) = appProxy.triggerRewardedAdFailedToShow(network, placementKey, error)
    override fun onRewardedAdDismissed(placementKey: String, network: String) = appProxy.triggerRewardedAdDismissed(network, placementKey)
    /**
     * rewardType and rewardValue are the RewardItem's type and amount, passed on unchanged.
     */
    override fun onRewardedAdEarnedReward(placementKey: String, network: String, rewardType: String, rewardValue: Int) =
        appProxy.triggerRewardedAdEarnedReward(network, placementKey, rewardType, rewardValue)

    override fun onRewardedInterstitialAdLoaded(placementKey: String, network: String) = appProxy.triggerRewardedInterstitialAdLoaded(network, placementKey)
    override fun onRewardedInterstitialAdFailedToLoad(placementKey: String, network: String, error: String) = appProxy.triggerRewardedInterstitialAdFailedToLoad(network, placementKey, error)
    override fun onRewardedInterstitialAdShowed(placementKey: String, network: String) = appProxy.triggerRewardedInterstitialAdShowed(network, placementKey)
    override fun onRewardedInterstitialAdFailedToShow(placementKey: String, network: String, error: String) = appProxy.triggerRewardedInterstitialAdFailedToShow(network, placementKey, error)
    override fun onRewardedInterstitialAdDismissed(placementKey: String, network: String) = appProxy.triggerRewardedInterstitialAdDismissed(network, placementKey)
    override fun onRewardedInterstitialAdEarnedReward(placementKey: String, network: String, rewardType: String, rewardValue: Int) =
        appProxy.triggerRewardedInterstitialAdEarnedReward(network, placementKey, rewardType, rewardValue)

    /**
     * The open ad has the same five steps as the other full-screen formats but no reward callback.
     */
    override fun onOpenAdLoaded(placementKey: String, network: String) = appProxy.triggerOpenAdLoaded(network, placementKey)
    override fun onOpenAdFailedToLoad(placementKey: String, network: String, error: String) = appProxy.triggerOpenAdFailedToLoad(network, placementKey, error)
    override fun onOpenAdShowed(placementKey: String, network: String) = appProxy.triggerOpenAdShowed(network, placementKey)
    override fun onOpenAdFailedToShow(placementKey: String, network: String, error: String) = appProxy.triggerOpenAdFailedToShow(network, placementKey, error)
    override fun onOpenAdDismissed(placementKey: String, network: String) = appProxy.triggerOpenAdDismissed(network, placementKey)

    /** Meta's deferred deep link goes to Adjust. */
    fun onDeferredAppLinkDataFetched(deeplinkData: String) = adjustAgent.logFBDeeplink(deeplinkData)
}
