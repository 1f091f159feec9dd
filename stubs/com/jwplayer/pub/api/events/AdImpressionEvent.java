// Stand-in for the JW Player SDK (com.jwplayer.pub), which Maven does not serve here:
// an ad was shown.
package com.jwplayer.pub.api.events;

public class AdImpressionEvent {
    private final String adTitle;

    public AdImpressionEvent(String adTitle) {
        this.adTitle = adTitle;
    }

    public String getAdTitle() {
        return adTitle;
    }
}
