/*
 * App open form of AdmobFullScreenAd, using AppOpenAd.load and AppOpenAd.show and reporting
 * through the event bus's open-ad methods.
 */
package com.ixtatro.ads.admob

import android.app.Activity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.appopen.AppOpenAdLoadCallback
import com.ixtatro.ads.AdFormat
import com.ixtatro.eventBus

class AdmobOpenAd(activity: Activity, unitId: String) : AdmobFullScreenAd<AppOpenAd>(
    activity, unitId, AdFormat.OpenAd,
    eventBus::onOpenAdLoaded, eventBus::onOpenAdFailedToLoad, eventBus::onOpenAdShowed,
    eventBus::onOpenAdFailedToShow, eventBus::onOpenAdDismissed,
) {
    override fun load(request: AdRequest) = AppOpenAd.load(activity, unitId, request, object : AppOpenAdLoadCallback() {
        override fun onAdLoaded(ad: AppOpenAd) {
            // The callbacks go on before loaded() makes the ad ready, and each is bound to this
            // ad's own ResponseInfo.
            ad.fullScreenContentCallback = contentCallback(ad.responseInfo)
            ad.onPaidEventListener = paidEventListener(ad.responseInfo)
            loaded(ad, ad.responseInfo)
        }

        override fun onAdFailedToLoad(error: LoadAdError) = failedToLoad(error)
    })

    /**
     * Unlike the rewarded formats, showing takes no reward listener.
     */
    override fun show(ad: AppOpenAd) = ad.show(activity)
}
