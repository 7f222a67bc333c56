/*
 * What UniAds needs from a mediation provider: init with an activity, then one nullable AdMob
 * wrapper per format (banner and medium rectangle both as AdmobBanner). It also offers
 * privacy-options and debug screens, each of which needs an activity.
 */
package com.ixtatro.ads

import android.app.Activity
import com.ixtatro.ads.admob.AdmobBanner
import com.ixtatro.ads.admob.AdmobInterstitialAd
import com.ixtatro.ads.admob.AdmobOpenAd
import com.ixtatro.ads.admob.AdmobRewardedAd
import com.ixtatro.ads.admob.AdmobRewardedInterstitialAd

interface IMediationProvider {
    fun isInitialized(): Boolean
    val banner: AdmobBanner?
    val medRect: AdmobBanner?
    val interstitialAd: AdmobInterstitialAd?
    val rewardedAd: AdmobRewardedAd?
    val rewardedInterstitialAd: AdmobRewardedInterstitialAd?
    val openAd: AdmobOpenAd?
    fun init(activity: Activity)
    fun setNonRewardedAdsDisabled()
    val isPrivacyOptionsRequired: Boolean
    fun showPrivacyOptionsForm(activity: Activity)
    fun debug(activity: Activity)
}
