// Stand-in for the consent manager of the Google Mobile Ads samples (consent belongs to the ad
// service, and the class is on no registry): only the members this library calls. Consent is
// gathered at once without a form; privacy options are offered, and their form closes at once.
package com.google.android.gms.example.rewardedvideoexample

import android.app.Activity
import android.content.Context
import android.util.Log

class FormError(val errorCode: Int, val message: String)

class GoogleMobileAdsConsentManager private constructor() {
    var canRequestAds = false
        private set
    val isPrivacyOptionsRequired = true

    fun gatherConsent(activity: Activity, onConsentGatheringComplete: (FormError?) -> Unit) {
        canRequestAds = true
        onConsentGatheringComplete(null)
    }

    fun showPrivacyOptionsForm(activity: Activity, onConsentFormDismissed: (FormError?) -> Unit) {
        Log.i("ConsentManager", "privacy options form shown")
        onConsentFormDismissed(null)
    }

    companion object {
        private val instance = GoogleMobileAdsConsentManager()

        fun getInstance(context: Context) = instance
    }
}
