// Stand-in for the JW Player SDK (com.jwplayer.pub), which Maven does not serve here:
// an ad break ended.
package com.jwplayer.pub.api.events;

public class AdBreakEndEvent {
    private final String adPosition;

    public AdBreakEndEvent(String adPosition) {
        this.adPosition = adPosition;
    }

    public String getAdPosition() {
        return adPosition;
    }
}
