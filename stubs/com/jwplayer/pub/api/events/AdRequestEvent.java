// Stand-in for the JW Player SDK (com.jwplayer.pub), which Maven does not serve here:
// an ad was requested.
package com.jwplayer.pub.api.events;

public class AdRequestEvent {
    private final String adPosition;
    private final String tag;

    public AdRequestEvent(String adPosition, String tag) {
        this.adPosition = adPosition;
        this.tag = tag;
    }

    public String getAdPosition() {
        return adPosition;
    }

    public String getTag() {
        return tag;
    }
}
