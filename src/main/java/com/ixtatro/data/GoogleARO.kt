package com.ixtatro.data

import android.content.Context
import com.ixtatro.firebaseAgent

/**
 * Ad revenue optimisation: adds up the revenue of each paid event and, once the total reaches
 * 0.01, logs it to Firebase as Total_Ads_Revenue_001 and starts again. The total is kept in the
 * local store, so it survives restarts.
 */
class GoogleARO {
    private lateinit var store: LocalStore

    fun init(context: Context) {
        // This needs Saver.init to have run first.
        store = DI.di<LocalStore>()
    }

    /**
     * Synchronization keeps the read, add and write from interleaving across threads.
     */
    @Synchronized
    fun logAdRevenue(revenue: Double) {
        val infoTable = store.infoTable
        infoTable.aroRevenue += revenue
        // For example, paid events of 0.004, 0.004 and 0.004 log 0.012, and the total then
        // restarts at 0.
        if (infoTable.aroRevenue >= 0.01) {
            firebaseAgent.logAdImpressionRevenue(infoTable.aroRevenue.toFloat())
            infoTable.aroRevenue = 0.0
        }
        store.updateInfo(infoTable)
    }
}
