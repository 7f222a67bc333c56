/*
 * Wraps one AdView for a banner or medium rectangle. The constructor sizes it, wires its
 * listeners, hides it and adds it to the activity's content at the style's gravity. load, the
 * AdListener and destory move it through three pieces of state (adView, loading and loaded), and
 * needToLoad is true only while the view exists and is neither loading nor loaded. Visibility and
 * margins act on the held view, so after destory every call here does nothing and needToLoad stays
 * false.
 */
package com.ixtatro.ads.admob

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnPaidEventListener
import com.ixtatro.ads.AdFormat
import com.ixtatro.ads.BannerStyle
import com.ixtatro.eventBus

/** A banner or medium rectangle, hidden until shown, laid over the activity's content. */
class AdmobBanner(activity: Activity, unitId: String, private val style: BannerStyle) :
    AdmobAd(activity, unitId, if (style.adaptive) AdFormat.Banner else AdFormat.MediumRectangle) {
    private var adView: AdView? = AdView(activity)
    private var loading = false
    private var loaded = false

    init {
        val adView = adView!!
        val metrics = activity.resources.displayMetrics
        val adSize = if (style.adaptive) {
            // Width in dp is screen pixels over density, times the fraction: 1080 px at density 3
            // with fraction 1 gives 360.
            AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, (metrics.widthPixels / metrics.density * style.screenFraction).toInt())
        } else {
            AdSize.MEDIUM_RECTANGLE
        }
        adView.adUnitId = unitId
        adView.adSize = adSize
        adView.visibility = View.GONE
        adView.adListener = object : AdListener() {
            override fun onAdLoaded() {
                // Success clears loading and sets loaded for good, so this view is not loaded
                // again. A failure only clears loading, so needToLoad turns true again.
                loading = false
                loaded = true
                eventBus.onBannerLoaded(unitId, network(), adSize.getWidthInPixels(activity), adSize.getHeightInPixels(activity))
            }

            override fun onAdFailedToLoad(error: LoadAdError) {
                loading = false
                eventBus.onBannerFailedToLoad(unitId, network(), AdMob.formatError(error))
            }

            override fun onAdImpression() = reportImpression(adView.responseInfo)
            override fun onAdClicked() = eventBus.onBannerClicked(unitId, network())
            override fun onAdOpened() = eventBus.onBannerOpened(unitId, network())
            override fun onAdClosed() = eventBus.onBannerClosed(unitId, network())
        }
        // The paid listener reads the view's response when the event fires, not when the ad
        // loaded.
        adView.onPaidEventListener = OnPaidEventListener { reportPaidEvent(adView.responseInfo, it) }
        activity.addContentView(adView, layoutParams())
    }

    /**
     * Before any response exists the alias is the empty string, as it is for a null ResponseInfo.
     */
    private fun network() = AdMob.getNetworkAlias(adView?.responseInfo)

    private fun layoutParams() =
        FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, style.gravity)

    fun needToLoad() = adView != null && !loading && !loaded

    fun load() {
        loading = true
        adView?.loadAd(AdRequest.Builder().build())
    }

    fun getVisible() = adView?.visibility == View.VISIBLE

    fun setVisible(visible: Boolean) {
        adView?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /** Margins in pixels from the anchors of the banner's gravity. */
    fun setPosition(top: Int, bottom: Int, left: Int, right: Int) {
        // The params are rebuilt from the gravity on each call, so new margins replace earlier
        // ones.
        adView?.layoutParams = layoutParams().apply { setMargins(left, top, right, bottom) }
    }

    /** Removes the banner for good; it is not loaded again. */
    fun destory() {
        adView?.let {
            it.destroy()
            (it.parent as? ViewGroup)?.removeView(it)
        }
        adView = null
    }
}
