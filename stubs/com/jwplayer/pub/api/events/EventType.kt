// Stand-in for the JW Player SDK (com.jwplayer.pub), which Maven does not serve here:
// the events a listener can be added for.
package com.jwplayer.pub.api.events

enum class EventType {
    READY, PLAY, PAUSE, SEEK, SEEKED, BUFFER, FIRST_FRAME, COMPLETE, ERROR, SETUP_ERROR, VISUAL_QUALITY, TIME,
    FULLSCREEN, CONTROLBAR_VISIBILITY, CAST,
    AD_REQUEST, AD_BREAK_START, AD_STARTED, AD_IMPRESSION, AD_COMPLETE, AD_BREAK_END, AD_ERROR,
}
