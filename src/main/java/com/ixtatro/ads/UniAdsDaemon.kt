package com.ixtatro.ads

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class UniAdsDaemon() : LifecycleObserver  {
    companion object {
        const val TAG = "UniAdsDaemon"
    }
    lateinit var timer : Job
    val scope = CoroutineScope(Job() + Dispatchers.Main)
    val interval: Long = 5000

    suspend fun execute() { // all blocking tasks please use suspend style functions
        // Nothing loads until admob has initialized; the next tick checks again.
        if (UniAds.admob == null || !UniAds.admob!!.hasInitialized()) return
        if (UniAds.bannerEnable && UniAds.banner != null && UniAds.banner!!.needToLoad()) {
            UniAds.banner?.load()
            // Each load is followed by a 3 s pause, so a pass with all six formats due takes 18 s
            // before the 5 s interval starts.
            delay(3000)
        }
        if (UniAds.mediumRectangleEnable && UniAds.mediumRectangle != null && UniAds.mediumRectangle!!.needToLoad()) {
            UniAds.mediumRectangle?.load()
            delay(3000)
        }
        if (UniAds.interstitialAdEnable && UniAds.interstitialAd != null && UniAds.interstitialAd!!.needToLoad()) {
            UniAds.interstitialAd?.load()
            delay(3000)
        }
        if (UniAds.rewardedAdEnable && UniAds.rewardedAd != null && UniAds.rewardedAd!!.needToLoad()) {
            UniAds.rewardedAd?.load()
            delay(3000)
        }
        if (UniAds.rewardedInterstitialAdEnable && UniAds.rewardedInterstitialAd != null && UniAds.rewardedInterstitialAd!!.needToLoad()) {
            UniAds.rewardedInterstitialAd?.load()
            delay(3000)
        }
        if (UniAds.openAdEnable && UniAds.openAd != null && UniAds.openAd!!.needToLoad()) {
            UniAds.openAd?.load()
            delay(3000)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private fun onResume() {
        startCoroutineTimer()
        UniAds.openAd?.show()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private fun onPause() {
        stopCoroutineTimer()
    }

    fun startCoroutineTimer() {
        // Launched on each resume and cancelled on pause, so loading runs only while resumed. The
        // first pass runs at once, then one every interval ms.
        timer = scope.launch {
            execute()
            while(true) {
                delay(interval)
                if (interval <= 0) break
                execute()
            }
        }
    }

    fun stopCoroutineTimer() {
        // Needs startCoroutineTimer to have run first, because timer is lateinit.
        timer.cancel()
    }
}
