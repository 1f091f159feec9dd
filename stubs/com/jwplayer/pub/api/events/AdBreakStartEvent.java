// Stand-in for the JW Player SDK (com.jwplayer.pub), which Maven does not serve here:
// an ad break started.
package com.jwplayer.pub.api.events;

public class AdBreakStartEvent {
    private final String adPosition;

    public AdBreakStartEvent(String adPosition) {
        this.adPosition = adPosition;
    }

    public String getAdPosition() {
        return adPosition;
    }
}
