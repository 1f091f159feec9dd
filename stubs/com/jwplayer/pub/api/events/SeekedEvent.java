// Stand-in for the JW Player SDK (com.jwplayer.pub), which Maven does not serve here:
// a seek ended at position (seconds).
package com.jwplayer.pub.api.events;

public class SeekedEvent {
    private final double position;

    public SeekedEvent(double position) {
        this.position = position;
    }

    public double getPosition() {
        return position;
    }
}
