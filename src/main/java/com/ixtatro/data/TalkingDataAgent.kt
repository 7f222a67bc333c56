/*
 * Thin layer over TalkingDataGA: each helper builds a parameter map and ends in logEvent(name,
 * params), so the event names and keys are fixed here.
 */
package com.ixtatro.data

import android.content.Context
import com.ixtatro.R
import com.tendcloud.tenddata.TalkingDataGA

/** Wraps TalkingData's game analytics; init must run before any log call. */
class TalkingDataAgent {
    fun init(context: Context) {
        // The app id comes from a string resource, and the channel is always "default".
        TalkingDataGA.init(context, context.getString(R.string.TALKINGDATA_APP_ID), "default")
    }

    fun logEvent(eventName: String, params: Map<String, Any>) {
        TalkingDataGA.onEvent(eventName, params)
    }

    fun logEvent(eventName: String, paramName: String, paramValue: Any) {
        logEvent(eventName, mapOf(paramName to paramValue))
    }

    fun logABTesting(abId: String) {
        logEvent("EVT_AB_TESTING", "id", abId)
    }

    fun onMissionBegin(mission: String) {
        logEvent("EVT_MISSION_BEGIN", "id", mission)
    }

    fun onMissionCompleted(mission: String) {
        logEvent("EVT_MISSION_COMPLETED", "id", mission)
    }

    fun onMissionFailed(mission: String, cause: String) {
        // Mission failure is the only helper that sends two parameters, id and cause.
        logEvent("EVT_MISSION_FAILED", mapOf("id" to mission, "cause" to cause))
    }

    fun setLevel(level: Int) {
        logEvent("EVT_LEVEL_UP", "level", level)
    }
}
