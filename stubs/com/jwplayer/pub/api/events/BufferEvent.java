// Stand-in for the JW Player SDK (com.jwplayer.pub), which Maven does not serve here:
// the player is loading, stalled, or done buffering.
package com.jwplayer.pub.api.events;

public class BufferEvent {
    private final BufferReason bufferReason;

    public BufferEvent(BufferReason bufferReason) {
        this.bufferReason = bufferReason;
    }

    public BufferReason getBufferReason() {
        return bufferReason;
    }
}
