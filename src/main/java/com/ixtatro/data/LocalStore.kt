/*
 * Keeps both InfoTable doubles as strings in private preferences, and a missing key reads as 0.0.
 * Each read of infoTable returns a fresh copy, so edits persist only through updateInfo, which
 * saves asynchronously with apply.
 */
package com.ixtatro.data

import android.content.Context

/** What the library keeps between launches. */
data class InfoTable(var regEventDate: Double, var aroRevenue: Double)

/** Keeps the InfoTable in the app's SharedPreferences. */
class LocalStore(context: Context) {
    private val prefs = context.getSharedPreferences("ixtatro", Context.MODE_PRIVATE)

    val infoTable: InfoTable
        get() = InfoTable(
            prefs.getString("regEventDate", null)?.toDouble() ?: 0.0,
            prefs.getString("aroRevenue", null)?.toDouble() ?: 0.0
        )

    fun updateInfo(infoTable: InfoTable) {
        prefs.edit()
            .putString("regEventDate", infoTable.regEventDate.toString())
            .putString("aroRevenue", infoTable.aroRevenue.toString())
            .apply()
    }
}
