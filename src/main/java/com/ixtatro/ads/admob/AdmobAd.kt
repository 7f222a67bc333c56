/*
 * Base of every AdMob wrapper. A subclass calls reportImpression from its SDK impression callback
 * and reportPaidEvent from its paid listener, passing the ResponseInfo of the ad that fired. Each
 * report looks up the network alias once and sends it, with the unit id and format name, to the
 * analytics agents and then to the event bus.
 */
package com.ixtatro.ads.admob

import android.app.Activity
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.ResponseInfo
import com.ixtatro.adjustAgent
import com.ixtatro.ads.AdFormat
import com.ixtatro.eventBus
import com.ixtatro.firebaseAgent
import com.ixtatro.googleARO
import com.ixtatro.metaAgent

/** What AdMob's banners and full-screen ads share: reporting impressions and paid events. */
abstract class AdmobAd(protected val activity: Activity, protected val unitId: String, private val format: AdFormat) {
    protected fun reportImpression(info: ResponseInfo?) {
        val network = AdMob.getNetworkAlias(info)
        adjustAgent.logAdImpression(network, unitId, format.name, AdMob.getAdSourceId(info))
        eventBus.onAdImpression(format.name, network, unitId)
    }

    protected fun reportPaidEvent(info: ResponseInfo?, adValue: AdValue) {
        val network = AdMob.getNetworkAlias(info)
        val precisionType = AdMob.getPrecisionTypeName(adValue.precisionType)
        // valueMicros counts millionths of the currency, so 4000 becomes 0.004.
        val revenue = adValue.valueMicros / 1_000_000.0
        adjustAgent.logAdRevenue(network, unitId, format.name, precisionType, adValue.currencyCode, revenue)
        firebaseAgent.logAdImpression(network, unitId, format.name, adValue.currencyCode, revenue)
        metaAgent.logAdRevenue(adValue.currencyCode, revenue)
        googleARO.logAdRevenue(revenue)
        eventBus.onImpressionRevenue(format.name, network, unitId, adValue.currencyCode, precisionType, revenue.toFloat())
    }
}
