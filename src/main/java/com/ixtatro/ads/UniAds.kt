package com.ixtatro.ads

import android.app.Activity
import android.view.View
import com.ixtatro.ads.admob.AdMob

/** Entry to the ads: AdMob is the mediation provider; every getter is null until init has run. */
object UniAds {
    private var mediationProvider: IMediationProvider? = null

    fun init(activity: Activity, mainContent: View) {
        // The provider is set before AdMob.init runs, so from here on the getters read AdMob's own
        // fields.
        mediationProvider = AdMob
        AdMob.init(activity)
    }

    /**
     * Before init, this getter and all the ones below return null.
     */
    fun getMediationProvider() = mediationProvider
    fun getBanner() = mediationProvider?.banner
    fun getMediumRectangle() = mediationProvider?.medRect
    fun getInterstitialAd() = mediationProvider?.interstitialAd
    fun getRewardedAd() = mediationProvider?.rewardedAd
    fun getRewardedInterstitialAd() = mediationProvider?.rewardedInterstitialAd
    fun getOpenAd() = mediationProvider?.openAd
}
