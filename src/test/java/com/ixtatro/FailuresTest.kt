/*
 * Starts with every ad load failing and the remote config file absent, and checks that each
 * failure reaches the proxy once per daemon pass.
 */
package com.ixtatro

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FailuresTest {
    @Test
    fun failedLoadsAndAMissingConfigAreReported() {
        // These are set before start because the ad loads and the config fetch read the properties
        // when they run.
        System.setProperty("ads.standin.failLoads", "true")
        System.setProperty("firebase.remoteconfig.file", "/nonexistent/config.json")
        val host = Host().start()
        setBannerEnable()
        setInterstitialAdEnable()
        host.idle(10)
        // Arguments arrive as an empty first value, then the ad unit id, then the error as [code]
        // message.
        assertEquals(listOf("triggerBannerFailedToLoad[, ca-app-pub-0000000000000000/0000000001, [3] No fill.]"), host.heard("triggerBannerFailedToLoad"))
        assertEquals(listOf("triggerInterstitialAdFailedToLoad[, ca-app-pub-0000000000000000/0000000003, [3] No fill.]"), host.heard("triggerInterstitialAdFailedToLoad"))
        assertFalse(isInterstitialAdReady())
        // The daemon tries again on its next pass
        host.idle(10)
        assertEquals(2, host.heard("triggerBannerFailedToLoad").size)
        assertEquals(2, host.heard("triggerInterstitialAdFailedToLoad").size)

        assertEquals(listOf<String>(), host.heard("triggerRemoteConfigFetched"))
        assertTrue(logs("FirebaseAgent").contains("fetchRemoteConfig: fail to fetch remote config."))
    }
}
