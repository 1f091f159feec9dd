// Stand-in for the JW Player SDK (com.jwplayer.pub), which Maven does not serve here:
// playback failed.
package com.jwplayer.pub.api.events;

public class ErrorEvent {
    private final int errorCode;
    private final String message;

    public ErrorEvent(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
