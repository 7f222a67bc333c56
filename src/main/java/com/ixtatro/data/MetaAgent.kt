/*
 * Connects to the Meta SDK. init creates the app events logger and asks once for deferred app link
 * data; logAdRevenue reports ad revenue as a purchase through that logger. Only a non-empty target
 * URI from the deferred link is passed on to eventBus, as a string. logger is lateinit, so init
 * must run before logAdRevenue.
 */
package com.ixtatro.data

import android.content.Context
import android.os.Bundle
import android.util.Log
import com.facebook.appevents.AppEventsLogger
import com.facebook.applinks.AppLinkData
import com.ixtatro.eventBus
import java.math.BigDecimal
import java.util.Currency

class MetaAgent {
    private val TAG = "MetaAgent"
    private lateinit var logger: AppEventsLogger

    fun init(context:Context){
        logger = AppEventsLogger.newLogger(context)

        // For apps running on Android:
        AppLinkData.fetchDeferredAppLinkData(
            context,
            object : AppLinkData.CompletionHandler {
                override fun onDeferredAppLinkDataFetched(
                    appLinkData: AppLinkData?
                ) {
                    Log.i(TAG, "fetchDeferredAppLinkData: " + appLinkData?.targetUri +", " + appLinkData?.promotionCode + ", " + appLinkData?.ref)
                    // Missing link data or a missing target URI becomes an empty string, which the
                    // check below drops.
                    val deeplinkData = appLinkData?.targetUri?.toString() ?: ""
                    if(deeplinkData.isNotEmpty()){
                        eventBus.onDeferredAppLinkDataFetched(deeplinkData)
                    }
                }
            }
        )
    }

    fun logAdRevenue(currencyCode: String, amount: Double){
        val eventParams = Bundle().apply {
            // The same fixed parameters are attached to every purchase; promoted_object and
            // attribution_spec are JSON text.
            putString("optimization_goal", "VALUE")
            putString("billing_event", "IMPRESSIONS")
            putString("promoted_object", "{\"custom_event_type\": \"PURCHASE\"}")
            putBoolean("is_autobid", true)
            putString("attribution_spec", "[{\"event_type\": \"CLICK_THROUGH\", \"window_days\":\"7\"}]")
        }

        // BigDecimal(amount) keeps the exact binary value of the double, so 0.1 becomes
        // 0.1000000000000000055...; Currency.getInstance throws IllegalArgumentException for an
        // unknown ISO 4217 code.
        logger.logPurchase(BigDecimal(amount), Currency.getInstance(currencyCode), eventParams)
    }
}
