/*
 * Pins AdMob's naming helpers to fixed cases. Adapter class names, whether packaged, bare or with
 * a trailing dot, shorten to a network alias. A null name gives null and a missing response gives
 * empty text. Precision codes 0 to 3 get names, and 7 gets Invalid.
 */
package com.ixtatro

import com.google.android.gms.ads.ResponseInfo
import com.ixtatro.ads.admob.AdMob
import org.junit.Assert.assertEquals
import org.junit.Test

class AdMobNamesTest {
    @Test
    fun networkAliasIsTheAdapterClassWithoutAdapter() {
        assertEquals("Facebook", AdMob.getNetworkAlias("com.google.ads.mediation.facebook.FacebookAdapter"))
        assertEquals("AppLovin", AdMob.getNetworkAlias("AppLovinAdapter"))
        assertEquals("x", AdMob.getNetworkAlias("com.x."))
        assertEquals(null, AdMob.getNetworkAlias(null as String?))
        assertEquals("", AdMob.getNetworkAlias(ResponseInfo(null, null)))
        assertEquals("", AdMob.getNetworkAlias(null as ResponseInfo?))
    }

    @Test
    fun precisionTypeNames() {
        assertEquals(listOf("UNKNOWN", "ESTIMATED", "PUBLISHER_PROVIDED", "PRECISE", "Invalid"), listOf(0, 1, 2, 3, 7).map(AdMob::getPrecisionTypeName))
    }
}
