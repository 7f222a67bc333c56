package com.ixtatro.toolkit

import android.os.Handler
import android.os.Looper
import java.security.MessageDigest

object Utils {
    /**
     * Runs block on the main thread once its queue goes idle; returns whether the task was
     * queued, not whether it ran.
     */
    fun addIdleMainHandler(block: () -> Unit): Boolean =
        Handler(Looper.getMainLooper()).post {
            Looper.myQueue().addIdleHandler {
                block()
                // Returning false removes the idle handler, so block runs only once.
                false
            }
        }

    /** Lower-case hex MD5 of the string's UTF-8 bytes. */
    fun md5(text: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray())
            .joinToString("") { "%02x".format(it) }
}
