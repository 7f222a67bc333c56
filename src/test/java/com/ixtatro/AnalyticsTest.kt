/*
 * Checks that analytics calls reach their agents. A Play Store referrer service is set up before
 * Host starts the library. The test then follows the Adjust events of first launch, the referrer
 * and a deferred deep link sent to Adjust, the lines FirebaseAnalytics and TalkingDataGA log per
 * call, and how logEventWithTypes converts values.
 */
package com.ixtatro

import android.content.ComponentName
import android.content.IntentFilter
import android.content.pm.PackageInfo
import androidx.core.os.bundleOf
import com.google.android.finsky.externalreferrer.IGetInstallReferrerService
import com.ixtatro.data.AdjustAgent
import com.ixtatro.data.DI
import com.ixtatro.data.LocalStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AnalyticsTest {
    @Test
    fun eventsReachTheAgents() {
        // The Play Store, holding this install's referrer
        val app = RuntimeEnvironment.getApplication()
        // The package, service and intent filter make a bind to the referrer action resolve to the
        // Stub below, which always answers with the test referrer.
        val playStore = ComponentName("com.android.vending", "com.google.android.finsky.externalreferrer.GetInstallReferrerService")
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = playStore.packageName; versionCode = 90000000 })
        shadowOf(app.packageManager).addServiceIfNotPresent(playStore)
        shadowOf(app.packageManager).addIntentFilterForService(playStore, IntentFilter("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE"))
        shadowOf(app).setComponentNameAndServiceForBindService(playStore, object : IGetInstallReferrerService.Stub() {
            override fun getInstallReferrer(request: android.os.Bundle) = bundleOf("install_referrer" to "utm_source=ixtatro_test")
        })
        val host = Host().start()

        // First launch: one event per regEventDate entry and the starter kit price, once
        assertTrue(host.adjustEvent("levelu").contains("register time"))
        // starterKitPrice answers 4.99f, and 4.99 times 1,000,000 gives the 4990000.0 expected
        // here.
        assertTrue(host.adjustEvent("purchs").contains("4990000.0"))
        assertTrue(DI.di<LocalStore>().infoTable.regEventDate > 0)
        AdjustAgent().init(host.activity, host.proxy)
        // A second AdjustAgent init asks regEventDate again, making 2 asks. The sleep leaves time
        // for a late second starterKitPrice ask, which must not come.
        await { host.heard("regEventDate").size.takeIf { it == 2 } }
        Thread.sleep(500)
        assertEquals(1, host.heard("starterKitPrice").size)

        // The Google conversion and Meta's deferred deep link go to Adjust
        assertTrue(host.adjustEvent("gconvr").contains("utm_source=ixtatro_test"))
        // Delivers Meta's deferred app link as if just fetched; it must reach Adjust as fblink.
        eventBus.onDeferredAppLinkDataFetched("ixtatro:promo")
        assertTrue(host.adjustEvent("fblink").contains("ixtatro:promo"))

        logABTesting("ab_7")
        logMissionBegin("m1")
        logMissionCompleted("m1")
        logMissionFailed("m2", "boss")
        logLevel(3)
        logEvent("e1", "s", "v")
        logEvent("e2", "i", 1)
        logEvent("e3", "f", 1.5f)
        logEvent("e4", "d", 2.5)
        logEvent("e5", mapOf("k" to "v"))
        logFeedback("nice game")
        val expected = listOf(
            "EVT_AB_TESTING {id=ab_7}", "EVT_MISSION_BEGIN {id=m1}", "EVT_MISSION_COMPLETED {id=m1}", "EVT_LEVEL_UP {level=3}",
            "e1 {s=v}", "e2 {i=1}", "e3 {f=1.5}", "e4 {d=2.5}", "e5 {k=v}",
        )
        // The list minus the logged set leaves the expected lines that were not logged, so empty
        // means all were. FirebaseAnalytics sorts keys, hence cause before id.
        assertEquals(listOf<String>(), expected + "EVT_MISSION_FAILED {cause=boss, id=m2}" - logs("FirebaseAnalytics").toSet())
        // TalkingDataGA prints the map unsorted, id then cause, and it also gets the feedback
        // event.
        assertEquals(listOf<String>(), expected + "EVT_MISSION_FAILED {id=m2, cause=boss}" + "feedback {txt=nice game}" - logs("TalkingDataGA").toSet())
        assertTrue(host.adjustEvent("abtest").contains("ab_7"))
        assertTrue(host.adjustEvent("feedbk").contains("nice game"))

        // Typed values are converted by their type's name; others stay strings
        val params = mapOf("d" to "2", "i" to "007", "l" to "0042", "b" to "TRUE", "s" to "007", "x" to "1")
        val types = mapOf("d" to "Double", "i" to "Int32", "l" to "Int64", "b" to "Boolean", "s" to "String", "x" to "Other")
        // Traced: "2" as Double is 2.0, "007" as Int32 is 7, "0042" as Int64 is 42 and "TRUE" as
        // Boolean is true. String and the unknown Other keep "007" and "1".
        logEventWithTypes("typed", params, types)
        assertTrue(logs("TalkingDataGA").contains("typed {d=2.0, i=7, l=42, b=true, s=007, x=1}"))
    }
}
