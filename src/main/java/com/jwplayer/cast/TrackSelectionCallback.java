/*
 * Waits for the receiver to report media tracks, then applies them to the provider's CaptionState,
 * activates the track matching the local caption, and unregisters itself, so its work runs at most
 * once.
 */
package com.jwplayer.cast;

import com.google.android.gms.cast.MediaTrack;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

import java.util.List;

final class TrackSelectionCallback extends RemoteMediaClient.Callback {
    final CastProvider provider;
    final RemoteMediaClient client;

    TrackSelectionCallback(final CastProvider provider, final RemoteMediaClient client) {
        this.provider = provider;
        this.client = client;
    }

    @Override
    public final void onStatusUpdated() 
    {
        List<MediaTrack> trackList = CastProvider.getMediaTracks2(client);
        if (trackList != null && !trackList.isEmpty()) 
        {
            long[] activeIds = client.getMediaStatus() != null ? client.getMediaStatus().getActiveTrackIds() : new long[0];
            if (provider.captionState != null) 
            {
                provider.captionState.apply(provider.player, trackList, activeIds);
            }
            long[] trackIds = provider.toTrackIds(trackList);
            if (trackIds != null) 
            {
                client.setActiveMediaTracks(trackIds);
            }
            // Clearing the provider's field makes its timed removal skip this callback; if tracks
            // never arrive, that timeout is what removes it.
            client.unregisterCallback(this);
            provider.trackSelectionCallback = null;
        }
    }
}
