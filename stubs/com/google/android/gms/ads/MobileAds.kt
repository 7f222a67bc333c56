// Stand-in for the Google Mobile Ads SDK (an ad service, not served here in a build with this
// API): only the members this library calls. Initialisation reports one ready adapter; loads
// succeed on the main looper, or fail with "No fill" while the system property
// ads.standin.failLoads is "true"; a shown ad reports showed, impression, a paid event and
// dismissed.
package com.google.android.gms.ads

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import com.google.android.gms.ads.initialization.AdapterStatus
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

object MobileAds {
    @JvmStatic
    fun initialize(context: Context, listener: OnInitializationCompleteListener) {
        // Reports one adapter keyed by this class's name, while the SDK reports its real adapters.
        onMain { listener.onInitializationComplete(InitializationStatus(mapOf(MobileAds::class.java.name to AdapterStatus("ready")))) }
    }

    @JvmStatic
    fun setRequestConfiguration(requestConfiguration: RequestConfiguration) {
        // Only logs the ids, while the SDK applies the configuration to later requests.
        Log.i("MobileAds", "test device ids: ${requestConfiguration.testDeviceIds}")
    }
}

class RequestConfiguration(val testDeviceIds: List<String>) {
    class Builder {
        private var testDeviceIds = listOf<String>()
        fun setTestDeviceIds(ids: List<String>) = apply { testDeviceIds = ids }
        fun build() = RequestConfiguration(testDeviceIds)
    }
}

class AdRequest {
    class Builder {
        fun build() = AdRequest()
    }
}

open class AdError(val code: Int, val message: String, val domain: String)

class LoadAdError(code: Int, message: String, domain: String) : AdError(code, message, domain)

class AdapterResponseInfo(val adSourceId: String)

class ResponseInfo(val mediationAdapterClassName: String?, val loadedAdapterResponseInfo: AdapterResponseInfo?)

class AdValue(val precisionType: Int, val currencyCode: String, val valueMicros: Long) {
    object PrecisionType {
        const val UNKNOWN = 0
        const val ESTIMATED = 1
        const val PUBLISHER_PROVIDED = 2
        const val PRECISE = 3
    }
}

fun interface OnPaidEventListener {
    fun onPaidEvent(adValue: AdValue)
}

fun interface OnUserEarnedRewardListener {
    fun onUserEarnedReward(rewardItem: com.google.android.gms.ads.rewarded.RewardItem)
}

abstract class AdLoadCallback<AdT> {
    open fun onAdLoaded(ad: AdT) {}
    open fun onAdFailedToLoad(error: LoadAdError) {}
}

abstract class AdListener {
    open fun onAdLoaded() {}
    open fun onAdFailedToLoad(error: LoadAdError) {}
    open fun onAdImpression() {}
    open fun onAdClicked() {}
    open fun onAdOpened() {}
    open fun onAdClosed() {}
}

abstract class FullScreenContentCallback {
    open fun onAdShowedFullScreenContent() {}
    open fun onAdFailedToShowFullScreenContent(error: AdError) {}
    open fun onAdImpression() {}
    open fun onAdDismissedFullScreenContent() {}
}

class AdSize(val width: Int, val height: Int) {
    fun getWidthInPixels(context: Context) = (width * context.resources.displayMetrics.density).toInt()
    fun getHeightInPixels(context: Context) = (height * context.resources.displayMetrics.density).toInt()

    companion object {
        @JvmField val MEDIUM_RECTANGLE = AdSize(300, 250)

        // Uses a fixed height, 90 from 728 wide and 50 below that, while the SDK computes an
        // adaptive height for the device.
        fun getCurrentOrientationAnchoredAdaptiveBannerAdSize(context: Context, width: Int) =
            AdSize(width, if (width >= 728) 90 else 50)
    }
}

/** A banner: a load reports loaded, then its impression and paid event; a click opens and closes it. */
class AdView(context: Context) : View(context) {
    var adUnitId = ""
    var adSize: AdSize? = null
    var adListener: AdListener = object : AdListener() {}
    var onPaidEventListener: OnPaidEventListener? = null
    var responseInfo: ResponseInfo? = null
        private set

    /**
     * The request is ignored, and impression and paid event follow loaded at once, though no ad is
     * drawn.
     */
    fun loadAd(request: AdRequest) = standInLoad(adListener::onAdFailedToLoad) {
        responseInfo = standInResponse()
        adListener.onAdLoaded()
        adListener.onAdImpression()
        onPaidEventListener?.onPaidEvent(standInValue())
    }

    override fun performClick(): Boolean {
        super.performClick()
        adListener.onAdClicked()
        adListener.onAdOpened()
        adListener.onAdClosed()
        return true
    }

    /**
     * Empty, while the SDK releases the banner.
     */
    fun destroy() {}
}

/** What the stand-in's full-screen ads share: show reports showed, impression, paid event and dismissed. */
abstract class StandInFullScreenAd {
    var fullScreenContentCallback: FullScreenContentCallback? = null
    var onPaidEventListener: OnPaidEventListener? = null
    val responseInfo = standInResponse()

    /**
     * Fires every callback at once and ignores the activity, while the SDK shows the ad first.
     */
    protected fun present(activity: Activity, reward: OnUserEarnedRewardListener? = null) {
        fullScreenContentCallback?.onAdShowedFullScreenContent()
        fullScreenContentCallback?.onAdImpression()
        onPaidEventListener?.onPaidEvent(standInValue())
        reward?.onUserEarnedReward(com.google.android.gms.ads.rewarded.RewardItem("coins", 10))
        fullScreenContentCallback?.onAdDismissedFullScreenContent()
    }

    companion object {
        fun <AdT> load(callback: AdLoadCallback<AdT>, ad: () -> AdT) =
            standInLoad(callback::onAdFailedToLoad) { callback.onAdLoaded(ad()) }
    }
}

private fun onMain(block: () -> Unit) {
    Handler(Looper.getMainLooper()).post(block)
}

private fun standInLoad(failed: (LoadAdError) -> Unit, loaded: () -> Unit) = onMain {
    if (System.getProperty("ads.standin.failLoads") == "true") failed(LoadAdError(3, "No fill.", "com.google.android.gms.ads"))
    else loaded()
}

private fun standInResponse() = ResponseInfo("com.google.ads.mediation.admob.AdMobAdapter", AdapterResponseInfo("1"))

// Each impression earns 0.004 USD.
private fun standInValue() = AdValue(AdValue.PrecisionType.PRECISE, "USD", 4000)
