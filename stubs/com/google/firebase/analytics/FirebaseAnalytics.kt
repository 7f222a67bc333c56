// Stand-in for Firebase Analytics: logs each event with its parameters under the tag
// FirebaseAnalytics, keys sorted, e.g. "EVT_MISSION_FAILED {cause=boss, id=m2}".
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle
import android.util.Log

class FirebaseAnalytics private constructor() {
    fun logEvent(name: String, params: Bundle?) {
        Log.i("FirebaseAnalytics", "$name ${params?.keySet()?.sorted()?.associateWith { params.get(it) }}")
    }

    companion object {
        private val instance = FirebaseAnalytics()

        fun getInstance(context: Context) = instance
    }
}
