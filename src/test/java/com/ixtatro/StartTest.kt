/*
 * Checks a single start: a second init is refused, each trigger reaches the first proxy, and the
 * camera, consent and test device setup behave.
 */
package com.ixtatro

import android.provider.Settings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun startsOnceAndServesTheHost() {
        val host = Host().start()
        assertEquals(listOf("triggerNetworkInitialized"), host.heard("triggerNetworkInitialized"))

        // A second start is refused, and the first proxy goes on hearing
        val other = Host()
        // The second init is refused and logged. The other proxy is never installed, so it hears
        // nothing below.
        initIxtaTro(host.activity, host.player, other.proxy)
        assertTrue(logs(TAG).contains("initIxtaTro: Cant init multiple times"))
        host.heard.clear()
        testAndroidCallUnity()
        assertEquals(listOf<String>(), other.heard)
        val triggers = IAppProxy::class.java.methods.map { it.name }.filter { it.startsWith("trigger") }
        // The sorted names are compared, so each trigger method of IAppProxy must be called
        // exactly once.
        assertEquals(triggers.sorted(), host.heard.map { it.substringBefore("[") }.sorted())

        fixBaseCameraBug(host.player)
        host.idle()
        assertEquals(listOf("pause", "resume"), host.player.calls)

        // Consent: gathered at start, where the privacy options form shows, and shown on request
        assertTrue(isPrivacyOptionsRequired())
        // ConsentManager logs once per privacy form shown: one at start, one on request.
        assertEquals(1, logs("ConsentManager").size)
        assertTrue(showPrivacyOptionsForm())
        host.idle()
        assertEquals(2, logs("ConsentManager").size)

        // The expected ids hold for this ANDROID_ID.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3")
        debugAds(host.activity)
        assertEquals(listOf("test device ids: [B3EEABB8EE11C2BE770B684D95219ECB, 3C086F596B4AEE58E1D71B3626FEFC87]"), logs("MobileAds"))
    }
}
