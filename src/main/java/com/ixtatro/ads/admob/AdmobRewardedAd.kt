/*
 * Rewarded form of AdmobFullScreenAd, loading through RewardedAd.load and adding a reward report
 * when the ad is shown.
 */
package com.ixtatro.ads.admob

import android.app.Activity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.ixtatro.ads.AdFormat
import com.ixtatro.eventBus

class AdmobRewardedAd(activity: Activity, unitId: String) : AdmobFullScreenAd<RewardedAd>(
    activity, unitId, AdFormat.RewardedAd,
    eventBus::onRewardedAdLoaded, eventBus::onRewardedAdFailedToLoad, eventBus::onRewardedAdShowed,
    eventBus::onRewardedAdFailedToShow, eventBus::onRewardedAdDismissed,
) {
    override fun load(request: AdRequest) = RewardedAd.load(activity, unitId, request, object : RewardedAdLoadCallback() {
        override fun onAdLoaded(ad: RewardedAd) {
            ad.fullScreenContentCallback = contentCallback(ad.responseInfo)
            ad.onPaidEventListener = paidEventListener(ad.responseInfo)
            loaded(ad, ad.responseInfo)
        }

        override fun onAdFailedToLoad(error: LoadAdError) = failedToLoad(error)
    })

    /**
     * The reward listener is passed into show, so a reward is reported only for an ad shown here,
     * with the network alias stored at load. The test's reward of type coins and amount 10 reaches
     * the proxy unchanged.
     */
    override fun show(ad: RewardedAd) = ad.show(activity) {
        eventBus.onRewardedAdEarnedReward(unitId, network, it.type, it.amount)
    }
}
