// Stand-in for the Google Mobile Ads SDK's initialisation types (see ../MobileAds.kt).
package com.google.android.gms.ads.initialization

class AdapterStatus(val description: String)

class InitializationStatus(val adapterStatusMap: Map<String, AdapterStatus>)

fun interface OnInitializationCompleteListener {
    fun onInitializationComplete(initializationStatus: InitializationStatus)
}
