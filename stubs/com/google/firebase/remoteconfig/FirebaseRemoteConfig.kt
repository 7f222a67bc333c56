// Stand-in for Firebase Remote Config: serves the key/values of the JSON object in the file that
// the system property firebase.remoteconfig.file names; a missing or bad file fails the fetch.
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import org.json.JSONObject
import java.io.File

class FirebaseRemoteConfig {
    var all = mapOf<String, FirebaseRemoteConfigValue>()
        private set

    fun fetchAndActivate(): Task<Boolean> = Tasks.call {
        val json = JSONObject(File(System.getProperty("firebase.remoteconfig.file")!!).readText())
        all = json.keys().asSequence().associateWith { FirebaseRemoteConfigValue(json.get(it).toString()) }
        true
    }
}

class FirebaseRemoteConfigValue(private val value: String) {
    fun asString() = value
}
