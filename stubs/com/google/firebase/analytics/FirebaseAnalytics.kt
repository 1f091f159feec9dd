// Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics), which Maven does not
// serve here. Nothing is sent: every logged event is kept, in order, in loggedEvents.
package com.google.firebase.analytics

import android.os.Bundle

class FirebaseAnalytics internal constructor() {

    val loggedEvents = mutableListOf<Pair<String, Bundle?>>()

    fun logEvent(name: String, params: Bundle?) {
        loggedEvents += name to params
    }

    object Event {
        const val SCREEN_VIEW = "screen_view"
        const val SELECT_CONTENT = "select_content"
    }

    object Param {
        const val SCREEN_NAME = "screen_name"
        const val ITEM_NAME = "item_name"
    }
}
