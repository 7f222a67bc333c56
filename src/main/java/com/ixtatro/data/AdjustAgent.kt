/*
 * Sends attribution events to the Adjust SDK. init must run first: it reads the app token and
 * every event token from string resources, starts Adjust in production mode, forwards process
 * resume and pause to Adjust, and launches a background job that sends first-run registration
 * events once. Each public log method picks one stored event token and hands flat key/value
 * strings to logEvent, which turns consecutive pairs into callback parameters before tracking the
 * event. Every token stays null until init has run.
 */
package com.ixtatro.data

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ProcessLifecycleOwner
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustConfig
import com.adjust.sdk.AdjustEvent
import com.adjust.sdk.LogLevel
import com.ixtatro.IAppProxy
import com.ixtatro.R
import com.ixtatro.toolkit.Utils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class AdjustAgent {
    private val TAG = "AdjustAgent"
    /**
     * Event tokens filled from string resources in init; each log method below sends to exactly
     * one of them.
     */
    private var evtABTesting:String? = null
    private var evtAdImpression:String? = null
    private var evtAdRevenue:String? = null
    private var evtGoogleConversion:String? = null
    private var evtFBDeeplink:String? = null
    private var evtFeedback:String? = null
    private var evtIronsrcs2s:String? = null
    private var evtLevel:String? = null
    private var evtPurchase:String? = null
    private var evtUnitys2s:String? = null
    private var appToken:String? = null
    private lateinit var appProxy: IAppProxy

    fun init(context: Context, applicationProxy: IAppProxy) {
        appToken= context.getString(R.string.ADJUST_APP_TOKEN)
        evtABTesting= context.getString(R.string.ADJUST_EVT_ABTESTING)
        evtAdImpression= context.getString(R.string.ADJUST_EVT_AD_IMPRESSION)
        evtAdRevenue= context.getString(R.string.ADJUST_EVT_AD_REVENUE)
        evtGoogleConversion= context.getString(R.string.ADJUST_EVT_GOOGLE_CONVERSION)
        evtFBDeeplink= context.getString(R.string.ADJUST_EVT_FB_DEEPLINK)
        evtFeedback= context.getString(R.string.ADJUST_EVT_FEEDBACK)
        evtIronsrcs2s= context.getString(R.string.ADJUST_EVT_IRONSRCS2S)
        evtLevel= context.getString(R.string.ADJUST_EVT_LEVEL)
        evtPurchase= context.getString(R.string.ADJUST_EVT_PURCHASE)
        evtUnitys2s= context.getString(R.string.ADJUST_EVT_UNITYS2S)
        this.appProxy = applicationProxy

        // The config limits logging to errors and selects the SDK's China URL strategy before
        // onCreate starts Adjust with it.
        val config = AdjustConfig(context, appToken, AdjustConfig.ENVIRONMENT_PRODUCTION, /*allowSuppressLogLevel*/ true)
        config.setLogLevel(LogLevel.ERROR)
        config.setUrlStrategy(AdjustConfig.URL_STRATEGY_CHINA)
        Adjust.onCreate(config)

        Utils.addIdleMainHandler{
            // Only ON_RESUME and ON_PAUSE of the whole process reach Adjust; every other lifecycle
            // event is ignored. The observer is registered through Utils.addIdleMainHandler rather
            // than directly.
            ProcessLifecycleOwner.get().lifecycle.addObserver(LifecycleEventObserver { source, event ->
                when(event) {
                    Lifecycle.Event.ON_RESUME -> {
                        Adjust.onResume()
                    }
                    Lifecycle.Event.ON_PAUSE -> {
                        Adjust.onPause()
                    }
                    else->{

                    }
                }
            })
        }


        // Launched only after appProxy is assigned, because the block reads it; it runs on a fresh
        // Default-dispatcher scope that is not stored anywhere.
        CoroutineScope(Job() + Dispatchers.Default).launch(block = initCoroutine())
    }

    /**
     * Returns the first-run block. appProxy.regEventDate() is read on every run, but events go out
     * only while the stored regEventDate is zero or negative. The time is saved and persisted
     * before any event is sent, so a later run finds it positive and sends nothing.
     */
    private fun initCoroutine(): suspend CoroutineScope.() -> Unit =
        {
            val now = System.currentTimeMillis()/1000.0
            val regEventDate = appProxy.regEventDate()
            val infoTable:InfoTable = DI.di<LocalStore>().infoTable
            if(0.0 >= infoTable.regEventDate){
                // now is seconds with a fraction, e.g. 12345 ms becomes 12.345.
                infoTable.regEventDate = now
                DI.di<LocalStore>().updateInfo(infoTable)
                // Each entry's first element is used as the event token, so one info event goes
                // out for each token.
                regEventDate.forEach { entry ->
                    val eventToken = entry.first
                    val info =  "[$eventToken] register time: $now"
                    logEvent(eventToken, "info", info)
                }
                // The starter kit price is scaled by a million and sent as a string, e.g. 2.0
                // becomes "2000000.0"; a null price sends "0.0".
                logEvent(evtPurchase, "amount", ( (appProxy.starterKitPrice()?:0.0f) * 1000000).toString())
            }
        }

    fun logABTesting(abId:String){
        logEvent(evtABTesting, "abtesting", abId)
    }

    fun logAdImpression(network:String, placement:String, adformat:String, adsourceId:String?){
        // A null or empty adsourceId leaves the adsourceId pair out entirely.
        if(adsourceId.isNullOrEmpty()){
            logEvent(evtAdImpression, "network", network, "placement", placement, "adformat", adformat)
        }
        else {
            logEvent(evtAdImpression, "network", network, "placement", placement, "adformat", adformat, "adsourceId", adsourceId)
        }
    }

    fun logAdRevenue(network:String, placement:String, adformat:String, precisionType:String, currencyCode:String, revenue:Double){
        // revenue is sent through Double.toString, so 0.5 goes out as "0.5".
        logEvent(evtAdRevenue, "network", network, "placement", placement, "adformat", adformat, "precisionType", precisionType,"currencyCode", currencyCode, "revenue", revenue.toString())
    }

    fun logGoogleConversion(conversionData:String){
        logEvent(evtGoogleConversion, "google_conversion", conversionData)
    }

    fun logFBDeeplink(deeplinkData:String){
        logEvent(evtFBDeeplink, "fb_deeplink", deeplinkData)
    }

    /**
     * kvArgs alternates key and value: index i is a key and i+1 its value, so ("a","1","b","2")
     * adds two callback parameters. With no arguments the range 0..-1 is empty and the event is
     * tracked with no parameters. A null token is passed straight to AdjustEvent.
     */
    fun logEvent(eventToken:String?, vararg kvArgs: String){
        val event = AdjustEvent(eventToken)

        for(i in 0 .. (kvArgs.size - 1) step 2){
            event.addCallbackParameter(kvArgs[i], kvArgs[i+1])
        }
        Adjust.trackEvent(event);
    }

    fun logFeedback(txt:String){
        logEvent(evtFeedback, "txt", txt)
    }

}
