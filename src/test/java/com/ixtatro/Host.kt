package com.ixtatro

import android.Manifest
import android.app.Activity
import android.content.Context
import android.os.Looper
import android.view.View
import androidx.startup.InitializationProvider
import com.adjust.sdk.AdjustFactory
import com.adjust.sdk.ILogger
import com.facebook.FacebookSdk
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.lang.reflect.Proxy
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList

/** Unity's player view: fixBaseCameraBug calls its pause and resume by reflection. */
class UnityPlayer(context: Context) : View(context) {
    val calls = mutableListOf<String>()
    fun pause() { calls += "pause" }
    fun resume() { calls += "resume" }
}

/**
 * Plays Unity's part under Robolectric: does what the app's merged manifest does at launch, starts
 * an activity with the player view, and hands initIxtaTro an IAppProxy made as Unity's
 * AndroidJavaProxy makes one, a dynamic proxy, that records each callback it hears.
 */
class Host {
    val heard = CopyOnWriteArrayList<String>()
    /**
     * The record is the method name plus its argument list; a callback with no arguments is
     * recorded as the bare name.
     */
    val proxy = Proxy.newProxyInstance(IAppProxy::class.java.classLoader, arrayOf(IAppProxy::class.java)) { _, method, args ->
        heard += "${method.name}${args?.toList() ?: ""}"
        // regEventDate gets one token, starterKitPrice gets 4.99, and every other callback gets
        // null.
        when (method.name) {
            "regEventDate" -> listOf("levelu" to 1)
            "starterKitPrice" -> 4.99f
            else -> null
        }
    } as IAppProxy
    /** What Adjust logs, whatever its log level: it tells each package that it queues. */
    val adjust = CopyOnWriteArrayList<String>()
    val launch: ActivityController<Activity> = Robolectric.buildActivity(Activity::class.java)
    val activity: Activity = launch.get()
    lateinit var player: UnityPlayer

    fun start(): Host {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET)
        // Runs the androidx.startup initializers, as the merged manifest's provider would at
        // launch.
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        FacebookSdk.sdkInitialize(app)
        // Only calls with a format and an argument array are kept, formatted as Adjust would print
        // them.
        AdjustFactory.setLogger(Proxy.newProxyInstance(ILogger::class.java.classLoader, arrayOf(ILogger::class.java)) { _, _, args ->
            if (args?.size == 2 && args[1] is Array<*>) adjust += String.format(args[0] as String, *(args[1] as Array<*>))
        } as ILogger)
        // The activity is created and resumed before the player view is set and the library
        // starts.
        launch.setup()
        player = UnityPlayer(activity)
        activity.setContentView(player)
        initIxtaTro(activity, player, proxy)
        return idle()
    }

    /** Runs the main looper, seconds ahead. */
    fun idle(seconds: Long = 0): Host {
        // With zero seconds, only what is already due runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
        return this
    }

    /**
     * Matches by prefix, so "trigger" matches every trigger callback.
     */
    fun heard(callback: String) = heard.filter { it.startsWith(callback) }

    /** Waits up to 10 s for Adjust to queue an event with that token; gives what it logged of it. */
    fun adjustEvent(token: String) = await { adjust.firstOrNull { Regex("event_token\\s+$token\\s").containsMatchIn(it) } }
}

/** What a stand-in logged under that tag. */
fun logs(tag: String) = ShadowLog.getLogsForTag(tag).map { it.msg }

/** Runs the main looper for up to 10 s until get gives a value. */
fun <T> await(get: () -> T?): T {
    // 100 tries of 100 ms is about 10 s.
    repeat(100) {
        get()?.let { return it }
        // The sleep lets Adjust's own threads work before the main looper runs again.
        Thread.sleep(100)
        shadowOf(Looper.getMainLooper()).idle()
    }
    throw AssertionError("timed out")
}
