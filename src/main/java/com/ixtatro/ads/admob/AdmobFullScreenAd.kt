package com.ixtatro.ads.admob

import android.app.Activity
import android.util.Log
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.ResponseInfo
import com.ixtatro.ads.AdFormat

/**
 * What the four full-screen formats share: one ad is held until it is shown, then the daemon
 * loads the next. Each format hands in the event bus methods of its own events.
 */
abstract class AdmobFullScreenAd<T : Any>(
    activity: Activity,
    unitId: String,
    format: AdFormat,
    private val onLoaded: (String, String) -> Unit,
    private val onFailedToLoad: (String, String, String) -> Unit,
    private val onShowed: (String, String) -> Unit,
    private val onFailedToShow: (String, String, String) -> Unit,
    private val onDismissed: (String, String) -> Unit,
) : AdmobAd(activity, unitId, format) {
    /**
     * This holds at most one ad. It is null while loading, after a failure and after show.
     */
    private var ad: T? = null
    private var loading = false
    /**
     * The value is "" until the first successful load. A failure afterwards still reports the
     * network of the last load.
     */
    protected var network = ""

    fun isReady() = ad != null

    /**
     * A new load starts only when no ad is held and none is in flight.
     */
    fun needToLoad() = ad == null && !loading

    fun load() {
        loading = true
        load(AdRequest.Builder().build())
    }

    /** Shows the loaded ad; with none ready it does nothing, as the daemon shows the open ad on every resume. */
    fun show() {
        val readyAd = ad ?: run {
            Log.w("AdMob", "show: $unitId is not ready")
            return
        }
        // The ad is cleared before it is shown, so the same ad is never shown twice and the daemon
        // can fetch the next one while this one is on screen.
        ad = null
        show(readyAd)
    }

    protected abstract fun load(request: AdRequest)

    protected abstract fun show(ad: T)

    /**
     * State is set before onLoaded is called, so the host already sees isReady() as true inside
     * that callback.
     */
    protected fun loaded(ad: T, info: ResponseInfo?) {
        loading = false
        network = AdMob.getNetworkAlias(info)
        this.ad = ad
        onLoaded(unitId, network)
    }

    /**
     * ad stays null, so the daemon tries again on its next pass.
     */
    protected fun failedToLoad(error: LoadAdError) {
        loading = false
        onFailedToLoad(unitId, network, AdMob.formatError(error))
    }

    /**
     * info is the response info of the loaded ad, captured when the callback was built.
     */
    protected fun contentCallback(info: ResponseInfo?) = object : FullScreenContentCallback() {
        override fun onAdShowedFullScreenContent() = onShowed(unitId, network)
        override fun onAdFailedToShowFullScreenContent(error: AdError) = onFailedToShow(unitId, network, AdMob.formatError(error))
        override fun onAdImpression() = reportImpression(info)
        override fun onAdDismissedFullScreenContent() = onDismissed(unitId, network)
    }

    protected fun paidEventListener(info: ResponseInfo?) = OnPaidEventListener { reportPaidEvent(info, it) }
}
