// Stand-in for the JW Player SDK (com.jwplayer.pub), which Maven does not serve here:
// the player started playing, for the given reason.
package com.jwplayer.pub.api.events;

public class PlayEvent {
    private final String playReason;

    public PlayEvent(String playReason) {
        this.playReason = playReason;
    }

    public String getPlayReason() {
        return playReason;
    }
}
