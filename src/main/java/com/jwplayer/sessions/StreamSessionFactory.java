/*
 * Builds a StreamSession from an HTTP connection factory, a StreamSessionListener and a license
 * token, passed to the constructor unchanged.
 */
package com.jwplayer.sessions;

import com.jwplayer.ima.StreamSession;
import com.jwplayer.ima.StreamSessionListener;

/**
 * Factory for {@link StreamSession} instances.
 */
public final class StreamSessionFactory {
    private static StreamSession createSession(HttpConnectionFactory httpUrlConnectionFactory, StreamSessionListener listener, String licenseToken) {
        return new StreamSession(httpUrlConnectionFactory, listener, licenseToken);
    }
}
