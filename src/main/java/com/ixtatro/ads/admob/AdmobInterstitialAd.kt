/*
 * Interstitial form of AdmobFullScreenAd: load calls InterstitialAd.load with the activity and
 * unit id, and show hands the held ad to the SDK with that activity.
 */
package com.ixtatro.ads.admob

import android.app.Activity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.ixtatro.ads.AdFormat
import com.ixtatro.eventBus

class AdmobInterstitialAd(activity: Activity, unitId: String) : AdmobFullScreenAd<InterstitialAd>(
    activity, unitId, AdFormat.InterstitialAd,
    eventBus::onInterstitialAdLoaded, eventBus::onInterstitialAdFailedToLoad, eventBus::onInterstitialAdShowed,
    eventBus::onInterstitialAdFailedToShow, eventBus::onInterstitialAdDismissed,
) {
    override fun load(request: AdRequest) = InterstitialAd.load(activity, unitId, request, object : InterstitialAdLoadCallback() {
        override fun onAdLoaded(ad: InterstitialAd) {
            // The callbacks are set before loaded() stores the ad, so they are in place before
            // anyone can show it. Both capture this ad's ResponseInfo for later reports.
            ad.fullScreenContentCallback = contentCallback(ad.responseInfo)
            ad.onPaidEventListener = paidEventListener(ad.responseInfo)
            loaded(ad, ad.responseInfo)
        }

        override fun onAdFailedToLoad(error: LoadAdError) = failedToLoad(error)
    })

    override fun show(ad: InterstitialAd) = ad.show(activity)
}
