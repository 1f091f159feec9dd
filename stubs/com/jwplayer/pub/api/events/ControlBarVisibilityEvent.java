// Stand-in for the JW Player SDK (com.jwplayer.pub), which Maven does not serve here:
// the control bar was shown or hidden.
package com.jwplayer.pub.api.events;

public class ControlBarVisibilityEvent {
    private final boolean visible;

    public ControlBarVisibilityEvent(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }
}
