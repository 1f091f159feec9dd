// Stand-in for the JW Player SDK (com.jwplayer.pub), which Maven does not serve here:
// a cast session started or ended.
package com.jwplayer.pub.api.events;

public class CastEvent {
    private final boolean active;

    public CastEvent(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }
}
