/*
 * Robolectric run of the whole ad flow through the library's top-level calls against a Host
 * fixture, checking what its proxy heard. It first shows an interstitial before any ad is enabled.
 * It then enables the six formats in order, so units 1 to 6 are banner, medium rectangle,
 * interstitial, rewarded, rewarded interstitial and open ad. Each is exercised in turn, the open
 * ad through a background and return, and the Firebase and Adjust logs are checked last.
 */
package com.ixtatro

import android.view.ViewGroup
import androidx.core.view.children
import com.google.android.gms.ads.AdView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdsTest {
    @Test
    fun eachFormatLoadsShowsAndReports() {
        val host = Host().start()
        // What each ad unit's callbacks told the proxy, the unit left out
        fun heardFor(n: Int) = host.heard.map { it.replace(", ca-app-pub-0000000000000000/000000000$n", "") }.filter { it !in host.heard }
        // The long revenue digits are 0.004 after the event bus's round trip from Float to Double.
        fun revenue(format: String) = listOf("triggerAdImpression[AdMob, $format]", "triggerAdRevenue[AdMob, $format, PRECISE, USD, 0.004000000189989805]")
        fun fullScreen(format: String, reward: List<String> = listOf()) =
            listOf("trigger${format}Loaded[AdMob]", "trigger${format}Showed[AdMob]") + revenue(format) + reward + "trigger${format}Dismissed[AdMob]"

        // Nothing is loaded yet, so no Showed event may follow.
        showInterstitialAd()
        host.idle()
        assertEquals(listOf<String>(), host.heard("triggerInterstitialAdShowed"))

        setBannerEnable()
        setMediumRectangleEnable()
        setInterstitialAdEnable()
        setRewardedAdEnable()
        setRewardedInterstitialAdEnable()
        setOpenAdEnable()
        host.idle(30)
        assertTrue(isInterstitialAdReady() && isRewardedAdReady() && isRewardedInterstitialAdReady() && isOpenAdReady())

        // The first two AdViews in the content view are the banner and the rectangle, in the order
        // they were added.
        val (banner, medRect) = host.activity.findViewById<ViewGroup>(android.R.id.content)!!.children.filterIsInstance<AdView>().toList()
        assertFalse(isBannerVisible())
        showBanner()
        host.idle()
        assertTrue(isBannerVisible())
        banner.performClick()
        hideBanner()
        host.idle()
        assertFalse(isBannerVisible())
        destoryBanner()
        host.idle()
        assertEquals(null, banner.parent)
        assertEquals(listOf("triggerBannerLoaded[AdMob, 320, 50]") + revenue("Banner") +
            listOf("triggerBannerClicked[AdMob]", "triggerBannerOpened[AdMob]", "triggerBannerClosed[AdMob]"), heardFor(1))

        showMediumRectangleWithAnchors(10, 0, 5, 0)
        host.idle()
        assertTrue(isMediumRectangleVisible())
        // Anchors are given as top, bottom, left and right, so 10 and 5 become the top and left
        // margins.
        assertEquals(listOf(10, 5), (medRect.layoutParams as ViewGroup.MarginLayoutParams).run { listOf(topMargin, leftMargin) })
        hideMediumRectangle()
        host.idle()
        assertFalse(isMediumRectangleVisible())
        assertEquals(listOf("triggerBannerLoaded[AdMob, 300, 250]") + revenue("MediumRectangle"), heardFor(2))

        showInterstitialAd()
        showRewardedAd()
        showRewardedInterstitialAd()
        host.idle()
        // show clears the held ad before showing it, so readiness stays false until the next load
        // finishes.
        assertFalse(isInterstitialAdReady())
        assertEquals(fullScreen("InterstitialAd"), heardFor(3))
        assertEquals(fullScreen("RewardedAd", listOf("triggerRewardedAdEarnedReward[AdMob, coins, 10]")), heardFor(4))
        assertEquals(fullScreen("RewardedInterstitialAd", listOf("triggerRewardedInterstitialAdEarnedReward[AdMob, coins, 10]")), heardFor(5))

        // The app open ad shows when the app comes back
        host.launch.pause().stop()
        host.idle(1)
        host.launch.start().resume()
        host.idle()
        assertEquals(fullScreen("OpenAd"), heardFor(6))

        // Revenue also reaches Firebase, Adjust and, past 0.01 in all, Google ARO's event
        val firebase = logs("FirebaseAnalytics")
        assertTrue(firebase.contains("ad_impression {ad_format=InterstitialAd, ad_platform=Admob, ad_source=AdMob, " +
            "ad_unit_name=ca-app-pub-0000000000000000/0000000003, currency=USD, value=0.004}"))
        // At 0.004 per paid event, three events reach 0.012, which passes 0.01, so GoogleARO has
        // logged this event.
        assertTrue(firebase.any { it.startsWith("Total_Ads_Revenue_001") })
        assertTrue(host.adjustEvent("adimpr").contains("\"adsourceId\":\"1\""))
        assertTrue(host.adjustEvent("adrevn").contains("\"precisionType\":\"PRECISE\""))
    }
}
