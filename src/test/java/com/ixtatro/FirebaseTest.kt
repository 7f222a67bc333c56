/*
 * Serves remote config from a temp JSON file and points uploads at a temp folder. It then checks
 * that fetched values reach the proxy as strings, that both upload forms write their files, and
 * how the Google ARO revenue total adds up.
 */
package com.ixtatro

import android.util.Base64
import com.ixtatro.data.DI
import com.ixtatro.data.LocalStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.nio.file.Files

@RunWith(RobolectricTestRunner::class)
class FirebaseTest {
    @Test
    fun remoteConfigUploadsAndRevenueTotal() {
        val dir = Files.createTempDirectory("ixtatro").toFile()
        val config = File(dir, "config.json").apply { writeText("""{"lives": 5, "name": "x"}""") }
        System.setProperty("firebase.remoteconfig.file", config.path)
        System.setProperty("firebase.storage.dir", File(dir, "uploads").path)
        val host = Host().start()
        // Values arrive as strings: the number 5 becomes "5".
        assertEquals(listOf("""triggerRemoteConfigFetched[{"lives":"5","name":"x"}]"""), host.heard("triggerRemoteConfigFetched"))

        uploadFile("saves/slot1.txt", Base64.encodeToString("hello".toByteArray(), Base64.DEFAULT))
        uploadFile(config.path)
        host.idle()
        assertEquals("hello", File(dir, "uploads/saves/slot1.txt").readText())
        assertEquals(config.readText(), File(dir, "uploads/config.json").readText())
        // "abcde" is not valid Base64, so decoding throws before any upload.
        assertThrows(IllegalArgumentException::class.java) { uploadFile("bad.txt", "abcde") }

        // Google ARO: paid revenue adds up, kept in the local store; at 0.01 it goes to Firebase and starts again
        fun totals() = logs("FirebaseAnalytics").filter { it.startsWith("Total_Ads_Revenue_001") }
        // 0.006 plus 0.003 is 0.009, which is under 0.01, so it is only stored. Adding 0.002 gives
        // 0.011, which is logged and resets the store to 0.
        googleARO.logAdRevenue(0.006)
        googleARO.logAdRevenue(0.003)
        assertEquals(0.009, LocalStore(host.activity).infoTable.aroRevenue, 1e-9)
        assertEquals(listOf<String>(), totals())
        googleARO.logAdRevenue(0.002)
        // The total is logged as a float, so the expected text widens 0.011f to a double.
        assertEquals(listOf("Total_Ads_Revenue_001 {currency=USD, value=${0.011f.toDouble()}}"), totals())
        assertEquals(0.0, DI.di<LocalStore>().infoTable.aroRevenue, 0.0)
    }
}
