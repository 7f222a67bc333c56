/*
 * Implements the mediation provider interface on top of the Google Mobile Ads SDK as one shared
 * object. init gathers user consent. Once ads may be requested, initSDK runs a single time: it
 * starts the SDK, builds one ad wrapper for each format whose ad unit string is non-empty, and
 * attaches AdMobDaemon to the process lifecycle. The format getters return those wrappers and stay
 * null until then. The other helpers turn SDK errors, precision types, adapter class names and ad
 * source ids into values callers can log or report.
 */
package com.ixtatro.ads.admob

import android.app.Activity
import android.provider.Settings
import android.util.Log

import androidx.lifecycle.ProcessLifecycleOwner

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.gms.ads.ResponseInfo
import com.google.android.gms.ads.initialization.AdapterStatus
import com.google.android.gms.example.rewardedvideoexample.GoogleMobileAdsConsentManager
import com.ixtatro.R
import com.ixtatro.ads.AdFormat
import com.ixtatro.ads.BannerStyle
import com.ixtatro.ads.IMediationProvider
import com.ixtatro.eventBus
import com.ixtatro.toolkit.Utils

import java.util.Arrays
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean

object AdMob : IMediationProvider {
    private lateinit var googleMobileAdsConsentManager: GoogleMobileAdsConsentManager
    /**
     * Set by the first initSDK call, so every later call returns at once.
     */
    private val isInited = AtomicBoolean(false)
    /**
     * Filled by the MobileAds.initialize callback and null until that callback runs.
     */
    private var networkStatusMap: Map<String, AdapterStatus>? = null
    private var bannerAd: AdmobBanner? = null
    private var medRectAd: AdmobBanner? = null
    private var interstitialAdInstance: AdmobInterstitialAd? = null
    private var rewardedAdInstance: AdmobRewardedAd? = null
    private var rewardedInterstitialAdInstance: AdmobRewardedInterstitialAd? = null
    private var openAdInstance: AdmobOpenAd? = null

    /**
     * True only after the SDK init callback has delivered a non-empty adapter status map, which
     * can happen some time after initSDK returns.
     */
    override fun isInitialized(): Boolean =
        networkStatusMap?.isNotEmpty() == true

    override val banner: AdmobBanner?
        get() = bannerAd
    override val medRect: AdmobBanner?
        get() = medRectAd
    override val interstitialAd: AdmobInterstitialAd?
        get() = interstitialAdInstance
    override val rewardedAd: AdmobRewardedAd?
        get() = rewardedAdInstance
    override val rewardedInterstitialAd: AdmobRewardedInterstitialAd?
        get() = rewardedInterstitialAdInstance
    override val openAd: AdmobOpenAd?
        get() = openAdInstance

    /**
     * Must run before isPrivacyOptionsRequired or showPrivacyOptionsForm, because both read the
     * lateinit consent manager.
     */
    override fun init(activity: Activity) {
        googleMobileAdsConsentManager = GoogleMobileAdsConsentManager.getInstance(activity)
        googleMobileAdsConsentManager.gatherConsent(activity) { consentError ->
            if (consentError != null) {
                Log.d("AdMob", "${consentError.errorCode}: ${consentError.message}")
            }

            // Inside the consent callback, a consent error is only logged and does not stop the
            // SDK from starting when requests are allowed.
            if (googleMobileAdsConsentManager.canRequestAds) {
                initSDK(activity)
            }

            if (googleMobileAdsConsentManager.isPrivacyOptionsRequired) {
                showPrivacyOptionsForm(activity)
            }
        }

        // Also checked right away, so the SDK can start without waiting for the callback when
        // requests are already allowed; isInited turns whichever call comes second into a no-op.
        if (googleMobileAdsConsentManager.canRequestAds) {
            initSDK(activity)
        }
    }

    private fun initSDK(activity: Activity) {
        if (isInited.getAndSet(true)) {
            return
        }

        val adUnitMap = mapOf(
            AdFormat.Banner to activity.resources.getString(R.string.PLACEMENT_BANNER),
            AdFormat.MediumRectangle to activity.resources.getString(R.string.PLACEMENT_MEDIUMRECTANGLE),
            AdFormat.InterstitialAd to activity.resources.getString(R.string.PLACEMENT_INTERSTITIALAD),
            AdFormat.RewardedAd to activity.resources.getString(R.string.PLACEMENT_REWARDEDAD),
            AdFormat.RewardedInterstitialAd to activity.resources.getString(R.string.PLACEMENT_REWARDEDINTERSTITIALAD),
            AdFormat.OpenAd to activity.resources.getString(R.string.PLACEMENT_OPENAD),
        )

        // The percentage resource is scaled to a fraction, so 50 becomes 0.5f.
        val bannerStyle = BannerStyle.newAdaptive(
            activity.resources.getInteger(R.integer.BANNER_STYLE),
            activity.resources.getInteger(R.integer.BANNER_SCREEN_PERCENTAGE)/100f
        )

        val mediumRectangleStyle = BannerStyle.newMediumRectangle()

        // The callback stores the status of each adapter and then notifies the event bus. It may
        // fire after the wrappers below are created, so isInitialized can still be false while
        // they exist.
        MobileAds.initialize(activity) { initializationStatus ->
            networkStatusMap = initializationStatus.adapterStatusMap
            eventBus.onNetworkInitialized()
        }

        // An empty ad unit string leaves the wrapper for that format null, and its getter then
        // returns null.
        adUnitMap[AdFormat.Banner]?.let { code ->
            if (code.isNotEmpty()) {
                bannerAd = AdmobBanner(activity, code, bannerStyle)
            }
        }

        adUnitMap[AdFormat.MediumRectangle]?.let { code ->
            if (code.isNotEmpty()) {
                medRectAd = AdmobBanner(activity, code, mediumRectangleStyle)
            }
        }

        adUnitMap[AdFormat.InterstitialAd]?.let { code ->
            if (code.isNotEmpty()) {
                interstitialAdInstance = AdmobInterstitialAd(activity, code)
            }
        }

        adUnitMap[AdFormat.RewardedAd]?.let { code ->
            if (code.isNotEmpty()) {
                rewardedAdInstance = AdmobRewardedAd(activity, code)
            }
        }

        adUnitMap[AdFormat.RewardedInterstitialAd]?.let { code ->
            if (code.isNotEmpty()) {
                rewardedInterstitialAdInstance = AdmobRewardedInterstitialAd(activity, code)
            }
        }

        adUnitMap[AdFormat.OpenAd]?.let { code ->
            if (code.isNotEmpty()) {
                openAdInstance = AdmobOpenAd(activity, code)
            }
        }

        ProcessLifecycleOwner.get().lifecycle.addObserver(AdMobDaemon)
    }

    override fun setNonRewardedAdsDisabled() {
        TODO("Not yet implemented")
    }

    override val isPrivacyOptionsRequired: Boolean
        get() = googleMobileAdsConsentManager.isPrivacyOptionsRequired

    override fun showPrivacyOptionsForm(activity: Activity) {
        googleMobileAdsConsentManager.showPrivacyOptionsForm(activity) {
            Log.d("AdMob", "${it?.errorCode}: ${it?.message}")
        }
    }

    override fun debug(activity: Activity) {
        try {
            // The ANDROID_ID hash is uppercased and registered as a test device together with a
            // fixed id. Any exception is logged, and the request configuration stays as it was.
            val id = Utils.md5(Settings.Secure.getString(activity.contentResolver, Settings.Secure.ANDROID_ID))
                .uppercase(Locale.getDefault())
            val requestConfiguration = RequestConfiguration.Builder()
                .setTestDeviceIds(Arrays.asList("B3EEABB8EE11C2BE770B684D95219ECB", id))
                .build()
            MobileAds.setRequestConfiguration(requestConfiguration)
        } catch (error: Exception) {
            Log.e(this.javaClass.simpleName, "setTestEnable: Occur Exception: " + error.stackTrace)
        }
    }

    /**
     * Code 3 with the message "No fill." gives "[3] No fill.".
     */
    fun formatError(error: AdError): String =
        "[${error.code}] ${error.message }"

    /**
     * Any code outside the four known precision constants maps to "Invalid".
     */
    fun getPrecisionTypeName(precisionType: Int): String = when (precisionType) {
        AdValue.PrecisionType.UNKNOWN -> "UNKNOWN"
        AdValue.PrecisionType.ESTIMATED -> "ESTIMATED"
        AdValue.PrecisionType.PUBLISHER_PROVIDED -> "PUBLISHER_PROVIDED"
        AdValue.PrecisionType.PRECISE -> "PRECISE"
        else -> "Invalid"
    }

    /**
     * Takes the last segment after splitting on dots and removes every "Adapter" in it, so
     * "com.example.mediation.SampleAdapter" gives "Sample". Trailing empty segments are dropped
     * first, so "a.b." gives "b", and an empty name leaves no segments and returns null.
     */
    fun getNetworkAlias(networkAdapterClassName: String?): String? {
        networkAdapterClassName ?: return null
        return networkAdapterClassName
            .split("\\.".toRegex())
            .dropLastWhile { it.isEmpty() }
            .takeIf { it.isNotEmpty() }
            ?.last()
            ?.replace("Adapter", "")
    }

    /**
     * A null response info, or a missing alias, becomes an empty string.
     */
    fun getNetworkAlias(ad: ResponseInfo?): String =
        getNetworkAlias(ad?.mediationAdapterClassName).orEmpty()

    /**
     * Null when either the response info or its loaded adapter response info is missing.
     */
    fun getAdSourceId(resInfo: ResponseInfo?): String? =
        resInfo
            ?.loadedAdapterResponseInfo
            ?.adSourceId
}
