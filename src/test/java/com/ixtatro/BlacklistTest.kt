/*
 * Sets a device name found in the ads blacklist before start. It then checks that after 30 seconds
 * no interstitial is ready, no trigger reaches the proxy and the disable is logged.
 */
package com.ixtatro

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowBuild

@RunWith(RobolectricTestRunner::class)
class BlacklistTest {
    @Test
    fun aBlacklistedDeviceGetsNoAds() {
        ShadowBuild.setDevice("placeholder_device")
        val host = Host().start()
        setInterstitialAdEnable()
        host.idle(30)
        assertFalse(isInterstitialAdReady())
        assertEquals(listOf<String>(), host.heard("trigger"))
        assertTrue(logs(TAG).contains("init: Disable UniAds. PLACEHOLDER_DEVICE in blacklist."))
    }
}
