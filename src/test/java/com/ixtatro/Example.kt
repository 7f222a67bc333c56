package com.ixtatro

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The README's example: the game's part, played under Robolectric; prints what the proxy hears. */
@RunWith(RobolectricTestRunner::class)
class Example {
    @Test
    fun run() {
        val host = Host().start()
        setInterstitialAdEnable()
        // Ten seconds gives the interstitial time to load before its readiness is printed.
        host.idle(10)
        println("interstitial ready: ${isInterstitialAdReady()}")
        showInterstitialAd()
        logEvent("example_event", "answer", 42)
        host.idle()
        host.heard.forEach { println("proxy heard: $it") }
    }
}
