// Stand-in for the JW Player SDK (com.jwplayer.pub), which Maven does not serve here:
// an ad failed.
package com.jwplayer.pub.api.events;

public class AdErrorEvent {
    private final int code;
    private final int adErrorCode;
    private final String message;

    public AdErrorEvent(int code, int adErrorCode, String message) {
        this.code = code;
        this.adErrorCode = adErrorCode;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public int getAdErrorCode() {
        return adErrorCode;
    }

    public String getMessage() {
        return message;
    }
}
