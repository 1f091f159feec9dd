// Stand-in for the JW Player SDK (com.jwplayer.pub), which Maven does not serve here:
// the player entered or left fullscreen.
package com.jwplayer.pub.api.events;

public class FullscreenEvent {
    private final boolean fullscreen;

    public FullscreenEvent(boolean fullscreen) {
        this.fullscreen = fullscreen;
    }

    public boolean getFullscreen() {
        return fullscreen;
    }
}
