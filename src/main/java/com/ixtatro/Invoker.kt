/*
 * Exposes top-level entry points that set up ad display and several analytics agents for a host
 * app, and route its calls to them. initIxtaTro runs once: it stores the proxy, defers UniAds
 * setup to the idle main thread, initializes each agent, and tracks the current activity through
 * lifecycle callbacks. Most ad show and hide calls are posted to the idle main handler and reach
 * ads through null-safe getters, so they do nothing while ads are not set up or are disabled.
 * Logging calls pass the same data to Firebase and TalkingData, and some also to Adjust.
 */
package com.ixtatro

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.util.Base64
import android.util.Log
import android.view.View
import com.ixtatro.ads.UniAds
import com.ixtatro.ads.admob.AdMobDaemon
import com.ixtatro.data.AdjustAgent
import com.ixtatro.data.FirebaseAgent
import com.ixtatro.data.GoogleARO
import com.ixtatro.data.GoogleConversion
import com.ixtatro.data.MetaAgent
import com.ixtatro.data.TalkingDataAgent
import com.ixtatro.toolkit.Reflection
import com.ixtatro.toolkit.Utils
import java.lang.ref.WeakReference

const val TAG = "InvokerKt"
/**
 * Must be assigned by initIxtaTro before testAndroidCallUnity runs; reading a lateinit property
 * earlier throws UninitializedPropertyAccessException.
 */
lateinit var appProxy: IAppProxy
/**
 * Holds the activity most recently created, started or resumed, weakly, so no activity is kept
 * alive by it; it is null from a pause until the next start.
 */
var currActivityHolder: WeakReference<Activity>? = null

/**
 * Set before any setup work, so a second call returns early even if the first call threw partway
 * through.
 */
var hasInited = false

/**
 * These instances are built when this file's top-level class loads, but the agents are only set up
 * later by initUniData.
 */
val eventBus = EventBus()
val saver = Saver()
val adjustAgent = AdjustAgent()
val metaAgent = MetaAgent()
val googleConversion = GoogleConversion()
val firebaseAgent = FirebaseAgent()
val talkingDataAgent = TalkingDataAgent()
val googleARO = GoogleARO()

/**
 * Order matters here: appProxy is assigned before initUniData passes it on, and the holder is
 * seeded before the callbacks start replacing it.
 */
fun initIxtaTro(mainActivity: Activity, mainContent: View, applicationProxy: IAppProxy) {
    if (hasInited) {
        Log.w(TAG, "initIxtaTro: Cant init multiple times")
        return
    }
    hasInited = true

    appProxy = applicationProxy
    initUniAds(mainActivity, mainContent)
    val context = mainActivity.applicationContext
    initIAB(context)
    initUniData(mainActivity,applicationProxy)
    // Seeds the holder with the main activity, whose own create, start and resume have passed
    // before the callbacks below are registered.
    currActivityHolder = WeakReference(mainActivity)
    mainActivity.application.registerActivityLifecycleCallbacks(object: Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) { currActivityHolder = WeakReference(activity) }
        override fun onActivityStarted(activity: Activity) { currActivityHolder = WeakReference(activity) }
        override fun onActivityResumed(activity: Activity) { currActivityHolder = WeakReference(activity) }

        // Pause clears the holder, and stop, save and destroy leave it alone, so the holder is
        // null whenever no activity is in the foreground.
        override fun onActivityPaused(activity: Activity) { currActivityHolder = null }
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    })

    Log.i(TAG, "initIxtaTro: OK")
}

   fun initUniAds(mainActivity: Activity, mainContent: View) {
       // Matching is exact against the uppercased Build.DEVICE: a device reported as "foo" becomes
       // "FOO", so list entries only match when written in uppercase.
       val uniAdsBlacklist = mainContent.resources.getStringArray(R.array.UNIADS_BLACKLIST)
       val deviceName = Build.DEVICE.uppercase()

       if (uniAdsBlacklist.contains(deviceName)) {
           Log.e(TAG, "init: Disable UniAds. $deviceName in blacklist.")
           return
       }

       // UniAds.init is deferred until the main thread goes idle, so the ad getters below can
       // return null for a while after initIxtaTro returns; every accessor allows for that with ?.
       Utils.addIdleMainHandler { UniAds.init(mainActivity, mainContent) }
   }

fun initUniData(mainActivity: Activity,appProxy: IAppProxy)
{
    saver.init(mainActivity)
    adjustAgent.init(mainActivity, appProxy)
    metaAgent.init(mainActivity)
    googleConversion.init(mainActivity)
    firebaseAgent.init(mainActivity, appProxy)
    talkingDataAgent.init(mainActivity)
    googleARO.init(mainActivity)
}

   fun initIAB(applicationContext:  Context) {
   }


    // Banner
    fun setBannerEnable() {
        // Only turns the flag on; none of the shown functions sets any of these ad flags back to
        // false.
        AdMobDaemon.setBannerEnable(true)
    }
fun isBannerVisible(): Boolean {
    // Read directly on the calling thread; gives false while UniAds has no banner, as on a
    // blacklisted device or before the deferred init has run.
    return UniAds.getBanner()?.getVisible() ?: false
}

fun showBanner() {
    // The change happens later on the idle main thread, so isBannerVisible called right after this
    // can still report the old state.
    Utils.addIdleMainHandler {
        UniAds.getBanner()?.setVisible(true)
    }
}

fun hideBanner() {
    Utils.addIdleMainHandler {
        UniAds.getBanner()?.setVisible(false)
    }
}

fun destoryBanner() {
    Utils.addIdleMainHandler {
        UniAds.getBanner()?.destory()
    }
}

// MediumRectangle
        fun setMediumRectangleEnable() {
            AdMobDaemon.setMediumRectangleEnable(true)
        }
fun isMediumRectangleVisible(): Boolean {
    return UniAds.getMediumRectangle()?.getVisible() ?: false
}

fun showMediumRectangle() {
    Utils.addIdleMainHandler {
        UniAds.getMediumRectangle()?.setVisible(true)
    }
}

/**
 * Margins are applied before the rectangle is made visible, so it appears at the new anchors
 * rather than moving after showing.
 */
fun showMediumRectangleWithAnchors(topAnchorMargin: Int, bottomAnchorMargin: Int, leftAnchorMargin: Int, rightAnchorMargin: Int) {
    Utils.addIdleMainHandler {
        UniAds.getMediumRectangle()?.setPosition(topAnchorMargin, bottomAnchorMargin, leftAnchorMargin, rightAnchorMargin)
        UniAds.getMediumRectangle()?.setVisible(true)
    }
}

fun hideMediumRectangle() {
    Utils.addIdleMainHandler {
        UniAds.getMediumRectangle()?.setVisible(false)
    }
}

fun destoryMediumRectangle() {
    Utils.addIdleMainHandler {
        UniAds.getMediumRectangle()?.destory()
    }
}

// InterstitialAd
        fun setInterstitialAdEnable() {
            AdMobDaemon.setInterstitialAdEnable(true)
        }
/**
 * Checked at once on the calling thread, unlike showInterstitialAd, whose effect waits for the
 * main thread to go idle.
 */
fun isInterstitialAdReady(): Boolean {
    return UniAds.getInterstitialAd()?.isReady() ?: false
}

fun showInterstitialAd() {
    Utils.addIdleMainHandler {
        UniAds.getInterstitialAd()?.show()
    }
}

// RewardedAd
        fun setRewardedAdEnable() {
            AdMobDaemon.setRewardedAdEnable(true)
        }
fun isRewardedAdReady(): Boolean {
    return UniAds.getRewardedAd()?.isReady() ?: false
}

fun showRewardedAd() {
    Utils.addIdleMainHandler {
        UniAds.getRewardedAd()?.show()
    }
}

// RewardedInterstitialAd
        fun setRewardedInterstitialAdEnable() {
            AdMobDaemon.setRewardedInterstitialAdEnable(true)
        }
fun isRewardedInterstitialAdReady(): Boolean {
    return UniAds.getRewardedInterstitialAd()?.isReady() ?: false
}

fun showRewardedInterstitialAd() {
    Utils.addIdleMainHandler {
        UniAds.getRewardedInterstitialAd()?.show()
    }
}

// OpenAd
        fun setOpenAdEnable() {
            AdMobDaemon.setOpenAdEnable(true)
        }
fun isOpenAdReady(): Boolean {
    return UniAds.getOpenAd()?.isReady() ?: false
}

fun showOpenAd() {
    Utils.addIdleMainHandler {
        UniAds.getOpenAd()?.show()
    }
}

fun isPrivacyOptionsRequired(): Boolean {
    return UniAds.getMediationProvider()?.isPrivacyOptionsRequired ?: false
}

/**
 * The Boolean returned comes from addIdleMainHandler, not from the form; the form needs a current
 * activity when the posted task runs, and with the holder null the !! throws NullPointerException
 * on the main thread.
 */
fun showPrivacyOptionsForm(): Boolean {
    return Utils.addIdleMainHandler {
        UniAds.getMediationProvider()?.showPrivacyOptionsForm(currActivityHolder!!.get()!!)
    }
}

/**
 * Runs on the calling thread without posting, so the caller must pass a live activity and call
 * from a thread the provider accepts.
 */
fun debugAds(activity: Activity) {
    UniAds.getMediationProvider()?.debug(activity)
}


/**
 * The test id is sent to three agents: Adjust, TalkingData and Firebase.
 */
fun logABTesting(abId: String) {
    adjustAgent.logABTesting(abId)
    talkingDataAgent.logABTesting(abId)
    firebaseAgent.logABTesting(abId)
}

fun logMissionBegin(missionId: String) {
// google ARO 不接入这个功能。
    talkingDataAgent.onMissionBegin(missionId)
    firebaseAgent.onMissionBegin(missionId)
}

fun logMissionCompleted(missionId: String) {
    // google ARO 不接入这个功能。
    talkingDataAgent.onMissionCompleted(missionId)
    firebaseAgent.onMissionCompleted(missionId)
}

fun logMissionFailed(missionId: String, cause: String) {
    // google ARO 不接入这个功能。
    talkingDataAgent.onMissionFailed(missionId, cause)
    firebaseAgent.onMissionFailed(missionId, cause)
}

/**
 * The same level goes to Firebase as a level-up and to TalkingData as the current level.
 */
fun logLevel(level: Int) {
    // google ARO 不接入这个功能。
    firebaseAgent.onLevelup(level)
    talkingDataAgent.setLevel(level)
}

/**
 * Each logEvent overload sends to Firebase and TalkingData only; Adjust, Meta, conversion and ARO
 * agents get nothing from these.
 */
fun logEvent(eventName: String, paramName: String, paramValue: String) {
    firebaseAgent.logEvent(eventName, paramName, paramValue)
    talkingDataAgent.logEvent(eventName, paramName, paramValue)
}

fun logEvent(eventName: String, paramName: String, paramValue: Int) {
    firebaseAgent.logEvent(eventName, paramName, paramValue)
    talkingDataAgent.logEvent(eventName, paramName, paramValue)
}

fun logEvent(eventName: String, paramName: String, paramValue: Float) {
    firebaseAgent.logEvent(eventName, paramName, paramValue)
    talkingDataAgent.logEvent(eventName, paramName, paramValue)
}

fun logEvent(eventName: String, paramName: String, paramValue: Double) {
    firebaseAgent.logEvent(eventName, paramName, paramValue)
    talkingDataAgent.logEvent(eventName, paramName, paramValue)
}

fun logEvent(eventName: String, params: Map<String, Any>) {
    firebaseAgent.logEvent(eventName, params)
    talkingDataAgent.logEvent(eventName, params)
}

fun logFeedback(txt: String) {
    // google ARO 不接入这个功能。
    adjustAgent.logFeedback(txt)
    // TalkingData gets feedback as an ordinary event named "feedback" with one parameter "txt";
    // Firebase gets no feedback here.
    talkingDataAgent.logEvent("feedback", "txt", txt)
}

/**
 * Converts string values by the type name given for the same key: params {"score": "12"} with
 * types {"score": "Int32"} yields Int 12, while a missing or unknown type keeps the string.
 * Malformed numbers throw NumberFormatException, and types keys not in params are ignored.
 */
fun logEventWithTypes(eventName: String, params: Map<String, String>, types: Map<String, String>) {
    val newParams = mutableMapOf<String, Any>()

    for (key in params.keys) {
        // The key comes from params.keys and the map holds non-null String values, so the lookup
        // finds a value.
        var value : Any = params[key]!!

        val type = types[key]
        when (type) {
            "String" -> {
                // 使用默认值
            }
            "Double" -> {
                value = value.toString().toDouble()
            }
            "Int32" -> {
                value = value.toString().toInt()
            }
            "Int64" -> {
                value = value.toString().toLong()
            }
            "Boolean" -> {
                // String.toBoolean gives true only for "true" in any letter case; every other
                // text, such as "1" or "yes", becomes false.
                value = value.toString().toBoolean()
            }
            else -> {
            }
        }

        newParams[key] = value
    }


    // Sending through the Map overload means the typed values reach both Firebase and TalkingData.
    logEvent(eventName, newParams)
}

fun uploadFile(fileName: String, base64Str: String) {
    // Base64.DEFAULT decoding throws IllegalArgumentException on text that is not valid Base64,
    // before Firebase is called.
    firebaseAgent.uploadFile(fileName, Base64.decode(base64Str, Base64.DEFAULT))
}

fun uploadFile(filePath: String) {
    firebaseAgent.uploadFile(filePath)
}


fun launchBilling(productId: String) {
}


/**
 * Calls the view's pause and then resume by reflection, in that order, on the idle main thread.
 */
fun fixBaseCameraBug(unityPlayer: View) {
    Utils.addIdleMainHandler {
        Reflection.invokeMethod(unityPlayer, "pause")
        Reflection.invokeMethod(unityPlayer, "resume")
    }
}

/**
 * Fires a fixed series of appProxy callbacks with literal arguments: network initialized,
 * impression and revenue, then the banner, interstitial, rewarded, rewarded interstitial and open
 * ad events, and finally config, user id and media source.
 */
fun testAndroidCallUnity() {
    Log.i(TAG, "testAndroidCallUnity")

    appProxy.triggerNetworkInitialized()

    appProxy.triggerAdImpression("network", "placement", "adformat")
    appProxy.triggerAdRevenue("network", "placement", "adformat", "precisionType", "currencyCode", 1.23)

    appProxy.triggerBannerLoaded("network", "placement", 100, 200)
    appProxy.triggerBannerFailedToLoad("network", "placement", "error")
    appProxy.triggerBannerOpened("network", "placement")
    appProxy.triggerBannerClicked("network", "placement")
    appProxy.triggerBannerClosed("network", "placement")

    appProxy.triggerInterstitialAdLoaded("network", "placement")
    appProxy.triggerInterstitialAdFailedToLoad("network", "placement", "error")
    appProxy.triggerInterstitialAdShowed("network", "placement")
    appProxy.triggerInterstitialAdFailedToShow("network", "placement", "error")
    appProxy.triggerInterstitialAdDismissed("network", "placement")

    appProxy.triggerRewardedAdLoaded("network", "placement")
    appProxy.triggerRewardedAdFailedToLoad("network", "placement", "error")
    appProxy.triggerRewardedAdShowed("network", "placement")
    appProxy.triggerRewardedAdFailedToShow("network", "placement", "error")
    appProxy.triggerRewardedAdDismissed("network", "placement")
    appProxy.triggerRewardedAdEarnedReward("network", "placement", "rewardType", 9)

    appProxy.triggerRewardedInterstitialAdLoaded("network", "placement")
    appProxy.triggerRewardedInterstitialAdFailedToLoad("network", "placement", "error")
    appProxy.triggerRewardedInterstitialAdShowed("network", "placement")
    appProxy.triggerRewardedInterstitialAdFailedToShow("network", "placement", "error")
    appProxy.triggerRewardedInterstitialAdDismissed("network", "placement")
    appProxy.triggerRewardedInterstitialAdEarnedReward("network", "placement", "rewardType", 11)

    appProxy.triggerOpenAdLoaded("network", "placement")
    appProxy.triggerOpenAdFailedToLoad("network", "placement", "error")
    appProxy.triggerOpenAdShowed("network", "placement")
    appProxy.triggerOpenAdFailedToShow("network", "placement", "error")
    appProxy.triggerOpenAdDismissed("network", "placement")

    appProxy.triggerRemoteConfigFetched("jsonCfgs")
    appProxy.triggerUserIdAvailable("userId")
    appProxy.triggerMediaSourceTracked("mediaSource", "campaignId", "campaignName", "adGroupId", "adGroupName", "creativeId", "creativeName")
}
