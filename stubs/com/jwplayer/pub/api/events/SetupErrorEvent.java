// Stand-in for the JW Player SDK (com.jwplayer.pub), which Maven does not serve here:
// the item could not be set up.
package com.jwplayer.pub.api.events;

public class SetupErrorEvent {
    private final int code;
    private final String message;

    public SetupErrorEvent(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
