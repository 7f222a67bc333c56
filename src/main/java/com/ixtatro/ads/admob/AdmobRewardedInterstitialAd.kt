/*
 * Rewarded interstitial form of AdmobFullScreenAd: RewardedInterstitialAd.load fills the held ad,
 * and show adds a listener that reports the earned reward.
 */
package com.ixtatro.ads.admob

import android.app.Activity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback
import com.ixtatro.ads.AdFormat
import com.ixtatro.eventBus

class AdmobRewardedInterstitialAd(activity: Activity, unitId: String) : AdmobFullScreenAd<RewardedInterstitialAd>(
    activity, unitId, AdFormat.RewardedInterstitialAd,
    eventBus::onRewardedInterstitialAdLoaded, eventBus::onRewardedInterstitialAdFailedToLoad, eventBus::onRewardedInterstitialAdShowed,
    eventBus::onRewardedInterstitialAdFailedToShow, eventBus::onRewardedInterstitialAdDismissed,
) {
    override fun load(request: AdRequest) = RewardedInterstitialAd.load(activity, unitId, request, object : RewardedInterstitialAdLoadCallback() {
        override fun onAdLoaded(ad: RewardedInterstitialAd) {
            // Both callbacks are bound before loaded() publishes the ad, so an immediate show
            // already reports impressions and revenue against this response.
            ad.fullScreenContentCallback = contentCallback(ad.responseInfo)
            ad.onPaidEventListener = paidEventListener(ad.responseInfo)
            loaded(ad, ad.responseInfo)
        }

        override fun onAdFailedToLoad(error: LoadAdError) = failedToLoad(error)
    })

    /**
     * The reward event uses the network alias saved at load time, because the held ad has already
     * been cleared by the time the reward arrives.
     */
    override fun show(ad: RewardedInterstitialAd) = ad.show(activity) {
        eventBus.onRewardedInterstitialAdEarnedReward(unitId, network, it.type, it.amount)
    }
}
