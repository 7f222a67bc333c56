// Stand-in for the Google Mobile Ads SDK's app open ad (see ../MobileAds.kt).
package com.google.android.gms.ads.appopen

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdLoadCallback
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.StandInFullScreenAd

class AppOpenAd private constructor() : StandInFullScreenAd() {
    fun show(activity: Activity) = present(activity)

    companion object {
        // Ignores context, unit id and request, while the SDK loads that unit.
        fun load(context: Context, adUnitId: String, request: AdRequest, loadCallback: AppOpenAdLoadCallback) =
            load(loadCallback) { AppOpenAd() }
    }
}

abstract class AppOpenAdLoadCallback : AdLoadCallback<AppOpenAd>()
