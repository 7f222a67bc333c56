/*
 * Opens a one-off connection to the Play install referrer service. On an OK response the referrer
 * string goes to Adjust; otherwise the response code is logged. In both cases the connection is
 * closed inside the same callback.
 */
package com.ixtatro.data

import android.content.Context
import android.util.Log
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.ixtatro.adjustAgent

/** Reads the Play install referrer and hands it to Adjust as the Google conversion. */
class GoogleConversion {
    private val TAG = "GoogleConversion"

    fun init(context: Context) {
        val client = InstallReferrerClient.newBuilder(context).build()
        client.startConnection(object : InstallReferrerStateListener {
            override fun onInstallReferrerSetupFinished(responseCode: Int) {
                if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
                    adjustAgent.logGoogleConversion(client.installReferrer.installReferrer)
                } else {
                    Log.w(TAG, "install referrer unavailable: $responseCode")
                }
                client.endConnection()
            }

            // A disconnect is ignored, and no reconnect is tried.
            override fun onInstallReferrerServiceDisconnected() {}
        })
    }
}
