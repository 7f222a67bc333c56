/*
 * Wraps Firebase Analytics, Remote Config and Storage. init gets the analytics instance, stores
 * the proxy and starts a remote config fetch whose values are pushed to eventBus as one JSON
 * string. Every logEvent overload builds a Bundle and ends in the Bundle overload, which calls
 * FirebaseAnalytics; the named helpers for missions, levels, A/B ids and ad revenue put fixed
 * event names on top of those overloads. Uploads go to the root of the default Storage bucket and
 * only log their outcome. analytics is lateinit, so analytics calls need init first.
 */
package com.ixtatro.data

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.util.Log
import androidx.core.os.bundleOf
import com.google.firebase.ktx.Firebase
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.storage.ktx.storage
import com.ixtatro.IAppProxy
import com.ixtatro.R
import com.ixtatro.eventBus
import com.ixtatro.firebaseAgent
import org.json.JSONObject
import java.io.File

class FirebaseAgent {
    private val TAG = "FirebaseAgent"
    private lateinit var analytics: FirebaseAnalytics
    private lateinit var appProxy: IAppProxy

    fun init(context: Context, applicationProxy: IAppProxy) {
        analytics = FirebaseAnalytics.getInstance(context)
        appProxy = applicationProxy
        // project_id is read only for the log line.
        val projectId = context.resources.getString(R.string.project_id)
        Log.i(TAG, "Analytics init done. Firebase project_id: $projectId")
        fetchRemoteConfig()
    }

    /**
     * Sends ad_impression with ad_platform fixed to Admob. It logs through the global
     * firebaseAgent, which need not be this instance.
     */
    fun logAdImpression(
        network: String,
        placement: String,
        adformat: String,
        currencyCode: String,
        revenue: Double
    ) {
        val params = Bundle()
        params.putString("ad_platform", "Admob")
        params.putString("ad_source", network)
        params.putString("ad_format", adformat)
        params.putString("ad_unit_name", placement)
        params.putString("currency", currencyCode)
        params.putDouble("value", revenue)
        firebaseAgent.logEvent("ad_impression", params)
    }

    /**
     * revenue is widened to Double and always labelled USD.
     */
    fun logAdImpressionRevenue(revenue: Float) {
        val params = Bundle()
        params.putDouble("value", revenue.toDouble())
        params.putString("currency", "USD")
        firebaseAgent.logEvent("Total_Ads_Revenue_001", params)
    }

    /**
     * On success every active key is copied with its string value into one JSON object, e.g. key k
     * holding 30 gives {"k":"30"}. A failed fetch only logs. The try covers setting up the call,
     * not errors thrown inside the listener.
     */
    private fun fetchRemoteConfig() {
        try {
            Firebase.remoteConfig.fetchAndActivate()
                .addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        val mappings = JSONObject()
                        Firebase.remoteConfig.all.forEach {entry->
                            mappings.put(entry.key, entry.value.asString())
                        }
                        eventBus.onRemoteConfigFetched(mappings.toString())
                    } else {
                        Log.e(TAG, "fetchRemoteConfig: fail to fetch remote config.")
                    }
                }
        }
        catch (ex: Exception){
            Log.e(TAG, "fetchRemoteConfig: ", ex)
        }
    }

    fun uploadFile(fileName:String, bytes:ByteArray){
        Log.i(TAG, "uploadFile: $fileName")
        // fileName is used as a path under the bucket root, so slashes in it create nested
        // references.
        val fileRef = Firebase.storage.reference.child(fileName)
        val uploadTask = fileRef.putBytes(bytes)
        uploadTask.addOnSuccessListener {
            Log.i(TAG, "uploadFile: " + it.uploadSessionUri)
        }.addOnFailureListener {
            // Handle unsuccessful uploads
            Log.e(TAG, "uploadFile: ", it)
        }
    }

    fun uploadFile(filePath:String){
        Log.i(TAG, "uploadFile: $filePath")
        val file = Uri.fromFile(File(filePath))
        // Only the last path segment names the object, so files with the same name in different
        // directories go to the same reference.
        val fileRef = Firebase.storage.reference.child(file.lastPathSegment.toString())
        val uploadTask = fileRef.putFile(file)
        uploadTask.addOnSuccessListener {
            Log.i(TAG, "uploadFile: " + it.uploadSessionUri)
        }.addOnFailureListener {
            Log.e(TAG, "uploadFile: ", it)
        }
    }

    fun logEvent(eventName: String?, eventVal: Bundle?) {
        // Every other overload ends here. A null eventName throws NullPointerException, and a null
        // Bundle logs the event with no parameters.
        analytics.logEvent(eventName!!, eventVal)
    }

    fun logEvent(eventName: String?, paramsMap: Map<String, Any>) {
        // Map entries become Bundle pairs; bundleOf throws IllegalArgumentException for value
        // types a Bundle cannot hold.
        val eventVal = bundleOf(*paramsMap.toList().toTypedArray())
        logEvent(eventName, eventVal)
    }

    fun logEvent(eventName: String?, paramKey: String?, paramVal: String?) {
        val eventVal = Bundle()
        eventVal.putString(paramKey, paramVal)
        logEvent(eventName, eventVal)
    }
    fun logEvent(eventName: String?, paramKey: String?, paramVal:Int) {
        val eventVal = Bundle()
        eventVal.putInt(paramKey, paramVal)
        logEvent(eventName, eventVal)
    }
    fun logEvent(eventName: String?, paramKey: String?, paramVal:Float) {
        val eventVal = Bundle()
        eventVal.putFloat(paramKey, paramVal)
        logEvent(eventName, eventVal)
    }
    fun logEvent(eventName: String?, paramKey: String?, paramVal:Double) {
        val eventVal = Bundle()
        eventVal.putDouble(paramKey, paramVal)
        logEvent(eventName, eventVal)
    }

    fun logABTesting(abId:String){
        logEvent("EVT_AB_TESTING", "id", abId)
    }

    fun onMissionBegin(mission:String){
        logEvent("EVT_MISSION_BEGIN", "id", mission)
    }

    fun onMissionCompleted(mission:String){
        logEvent("EVT_MISSION_COMPLETED", "id", mission)
    }

    fun onMissionFailed(mission:String, cause:String){
        // Two parameters need the Map overload, because each single-key overload carries only one.
        logEvent("EVT_MISSION_FAILED", mapOf("id" to mission, "cause" to cause))
    }

    fun onLevelup(level:Int){
        logEvent("EVT_LEVEL_UP", "level", level)
    }
}
