package com.ixtatro

import android.content.Context
import com.ixtatro.data.DI
import com.ixtatro.data.LocalStore

/** Opens the local store and puts it into DI for the agents. */
class Saver {
    /**
     * This must run before GoogleARO.init, which reads LocalStore from DI and fails if it is
     * absent.
     */
    fun init(context: Context) {
        DI.put(LocalStore(context))
    }
}
