// Stand-in for the JW Player SDK (com.jwplayer.pub), which Maven does not serve here:
// one rendition of the media: its bitrate and frame size.
package com.jwplayer.pub.api.media.adaptive;

public class QualityLevel {
    private final int bitrate;
    private final int width;
    private final int height;

    public QualityLevel(int bitrate, int width, int height) {
        this.bitrate = bitrate;
        this.width = width;
        this.height = height;
    }

    public int getBitrate() {
        return bitrate;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
