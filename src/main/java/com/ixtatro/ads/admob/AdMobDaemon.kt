/*
 * Keeps ad slots loaded in the background while the observed lifecycle is resumed. Per-format
 * flags decide which slots execute() may refill. startCoroutineTimer launches a loop on the main
 * dispatcher that runs execute() at once and then every interval milliseconds. stopCoroutineTimer
 * cancels that loop. onResume starts the loop and shows the open ad, and onPause stops it.
 */
package com.ixtatro.ads.admob

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object AdMobDaemon : LifecycleObserver  {
    /**
     * All flags start false, so no slot is loaded until its setter is called with true.
     */
    private var bannerEnable = false
    private var mediumRectangleEnable = false
    private var interstitialAdEnable = false
    private var rewardedAdEnable = false
    private var rewardedInterstitialAdEnable = false
    private var openAdEnable = false

    fun setBannerEnable(enable: Boolean) { bannerEnable = enable }
    fun setMediumRectangleEnable(enable: Boolean) { mediumRectangleEnable = enable }
    fun setInterstitialAdEnable(enable: Boolean) { interstitialAdEnable = enable }
    fun setRewardedAdEnable(enable: Boolean) { rewardedAdEnable = enable }
    fun setRewardedInterstitialAdEnable(enable: Boolean) { rewardedInterstitialAdEnable = enable }
    fun setOpenAdEnable(enable: Boolean) { openAdEnable = enable }
    /**
     * Set only by startCoroutineTimer, so that must run before stopCoroutineTimer or access
     * throws.
     */
    lateinit var timer : Job
    val scope = CoroutineScope(Job() + Dispatchers.Main)
    val interval: Long = 5000

    suspend fun execute() { // all blocking tasks please use suspend style functions
        // Does nothing until AdMob reports initialized. Each enabled slot that needs loading gets
        // load() and then a 3000 ms pause. A pass where all six are due therefore takes about 18 s
        // before the 5000 ms wait.
        if (!AdMob.isInitialized()) return
        if (bannerEnable && AdMob.banner != null && AdMob.banner!!.needToLoad()) {
            AdMob.banner?.load()
            delay(3000)
        }
        if (mediumRectangleEnable && AdMob.medRect != null && AdMob.medRect!!.needToLoad()) {
            AdMob.medRect?.load()
            delay(3000)
        }
        if (interstitialAdEnable && AdMob.interstitialAd != null && AdMob.interstitialAd!!.needToLoad()) {
            AdMob.interstitialAd?.load()
            delay(3000)
        }
        if (rewardedAdEnable && AdMob.rewardedAd != null && AdMob.rewardedAd!!.needToLoad()) {
            AdMob.rewardedAd?.load()
            delay(3000)
        }
        if (rewardedInterstitialAdEnable && AdMob.rewardedInterstitialAd != null && AdMob.rewardedInterstitialAd!!.needToLoad()) {
            AdMob.rewardedInterstitialAd?.load()
            delay(3000)
        }
        if (openAdEnable && AdMob.openAd != null && AdMob.openAd!!.needToLoad()) {
            AdMob.openAd?.load()
            delay(3000)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private fun onResume() {
        startCoroutineTimer()
        // Runs right after the loop is launched, without waiting for the first pass.
        AdMob.openAd?.show()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private fun onPause() {
        stopCoroutineTimer()
    }

    fun startCoroutineTimer() {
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
        // Cancellation takes effect at the next delay, so a pass can stop between two loads.
        timer.cancel()
    }
}
