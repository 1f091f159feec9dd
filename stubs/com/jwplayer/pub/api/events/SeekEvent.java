// Stand-in for the JW Player SDK (com.jwplayer.pub), which Maven does not serve here:
// a seek was asked for, from position to offset (seconds).
package com.jwplayer.pub.api.events;

public class SeekEvent {
    private final double position;
    private final double offset;

    public SeekEvent(double position, double offset) {
        this.position = position;
        this.offset = offset;
    }

    public double getPosition() {
        return position;
    }

    public double getOffset() {
        return offset;
    }
}
