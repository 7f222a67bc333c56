// Stand-in for TalkingData's game analytics SDK (on no registry): logs each event with its
// parameters under the tag TalkingDataGA, e.g. "EVT_LEVEL_UP {level=3}".
package com.tendcloud.tenddata

import android.content.Context
import android.util.Log

object TalkingDataGA {
    fun init(context: Context, appId: String, channelId: String) {
        Log.i("TalkingDataGA", "init $appId $channelId")
    }

    /**
     * Only logs here, unlike the TalkingData SDK, which records and reports the event.
     */
    fun onEvent(eventId: String, params: Map<String, Any>) {
        Log.i("TalkingDataGA", "$eventId $params")
    }
}
