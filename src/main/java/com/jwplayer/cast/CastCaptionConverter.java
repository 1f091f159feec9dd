/*
 * Converts player captions into Cast text tracks to send to a receiver, and converts received
 * tracks back into captions. toMediaTracks picks a caption list, filters it and passes each
 * eligible entry to buildMediaTrack. buildMediaTrack stores the whole caption as JSON in the
 * track's custom data under captionJson. toCaption reverses this: it rejects non-WebVTT tracks,
 * rebuilds the caption from that JSON when present, and otherwise matches by name or makes a
 * "subs:" caption. indexOfCaption finds a caption's position by label first, then by file.
 */
package com.jwplayer.cast;

import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.google.android.gms.cast.MediaTrack;
import com.jwplayer.api.json.helpers.CaptionJsonHelper;
import com.jwplayer.pub.api.media.captions.Caption;
import com.jwplayer.pub.api.media.captions.CaptionType;
import com.jwplayer.pub.api.media.playlists.PlaylistItem;
import com.longtailvideo.jwplayer.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public final class CastCaptionConverter {

    @NonNull
    private static final String VTT_CONTENT_TYPE = "text/vtt";
    @NonNull
    private static final String UNKNOWN_CC_LABEL = "Unknown CC";
    /**
     * The key must match between buildMediaTrack, which writes the caption JSON, and toCaption,
     * which reads it back; otherwise a round trip loses every field but the name.
     */
    private static final String CAPTION_JSON_KEY = "captionJson";

    /**
     * Used in both directions, so a caption survives the trip through the receiver only if toJson
     * and parseJson agree.
     */
    @NonNull
    private final CaptionJsonHelper jsonHelper;

    public CastCaptionConverter(@NonNull CaptionJsonHelper jsonHelper) {
        this.jsonHelper = jsonHelper;
    }

    @Nullable
    private List<MediaTrack> toMediaTracksFromItem(@Nullable PlaylistItem item) {
        return toMediaTracks(item, null);
    }

    /**
     * An explicit captions list takes precedence; the item's tracks are used only when captions is
     * null. Returns null, not an empty list, when there is no list or when it holds an HLS
     * caption. Returns an empty list when nothing qualifies. Example: [an "off" entry, an English
     * CAPTIONS .vtt, a non-CAPTIONS track] yields one track.
     */
    @Nullable
    public List<MediaTrack> toMediaTracks(@Nullable PlaylistItem item,
                             @Nullable List<Caption> captions) {

        if (captions == null) {
            if (item != null) {
                captions = item.getTracks();
            }
        }

        if (captions == null) {
            return null;
        }

        // A single .m3u8 file anywhere in the list suppresses every track, including plain .vtt
        // ones.
        if (hasHlsCaptions(captions)) {
            // HLS captions: no sideloaded tracks are sent to the receiver
            return null;
        }

        List<MediaTrack> tracks = new ArrayList<>();
        for (int i = 0; i < captions.size(); i++) {
            Caption track = captions.get(i);

            if (track == null) {
                continue;
            }

            // An entry is skipped when either its file or its label is "off", in any letter case.
            if (!"off".equalsIgnoreCase(track.getFile())
                    && !"off".equalsIgnoreCase(track.getLabel())) {
                MediaTrack mediaTrack = null;

                if ((track.getKind() == CaptionType.CAPTIONS)) {
                    mediaTrack = buildMediaTrack(track);
                }

                if (mediaTrack != null) {
                    tracks.add(mediaTrack);
                }
            }
        }
        return tracks;
    }

    @NonNull
    private List<MediaTrack> captionsToMediaTracks(@NonNull List<Caption> captions) {
        List<MediaTrack> tracks = new ArrayList<>();
        if (!hasHlsCaptions(captions)) {
            for (int i = 0; i < captions.size(); i++) {
                Caption track = captions.get(i);
                MediaTrack mediaTrack = null;

                if ((track.getKind() == CaptionType.CAPTIONS)) {
                    mediaTrack = toMediaTrack(track);
                }

                if (mediaTrack != null) {
                    tracks.add(mediaTrack);
                }
            }
        }
        return tracks;
    }

    @Nullable
    private MediaTrack toMediaTrack(@NonNull Caption caption) {
        return buildMediaTrack(caption);
    }

    /**
     * Returns null when the file is null, when it starts with "subs:", or when a caption not
     * marked in-manifest lacks a .vtt/.webvtt last path segment. In-manifest captions with a real
     * URL skip the extension check.
     */
    @Nullable
    public MediaTrack buildMediaTrack(@NonNull Caption caption) {
        String file = caption.getFile();
        if (file == null) {
            return null;
        }
        // The "subs:" prefix alone makes a caption count as in-manifest, and the next check then
        // drops it. So only flagged captions with another kind of file reach the builder.
        boolean isInManifest = caption.isIncludedInManifest() || file.startsWith("subs:");
        if (isInManifest && file.startsWith("subs:")) {
            Log.w("JWPlayer", "Skipping in-manifest caption without URL: " + file);
            return null;
        }
        if (!isInManifest && !isVttUrl(file)) {
            Log.w("JWPlayer", "Dropping unsupported captions track: "
                    + caption.getFile() + " is not a supported filetype");
            return null;
        }
        // The track id is the caption's hashCode, so ids follow Caption's own hashing.
        MediaTrack.Builder mediaTrackBuilder = new MediaTrack.Builder(caption.hashCode(),
                MediaTrack.TYPE_TEXT);
        mediaTrackBuilder.setName(caption.getLabel());
        try {
            // If serialization fails, the track is still built without custom data, and toCaption
            // then falls back to name matching.
            mediaTrackBuilder.setCustomData(new JSONObject().put(CAPTION_JSON_KEY,
                    jsonHelper.toJson(caption)));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mediaTrackBuilder.setContentId(caption.getFile());
        // Every track built here is labelled text/vtt, whatever the file is, so toCaption's
        // content-type check always passes for them.
        mediaTrackBuilder.setContentType("text/vtt");
        caption.getFile();
        mediaTrackBuilder.setSubtype(captionSubtype());
        return mediaTrackBuilder.build();
    }

    /**
     * Returns null when the content type is set but is not exactly "text/vtt", or when it is unset
     * and the content id has no WebVTT extension. Otherwise the order of preference is: the stored
     * caption JSON, then an existing caption with a matching name, then a new caption. The
     * captions list must be non-null and hold no null entries.
     */
    public Caption toCaption(List<Caption> captions, MediaTrack mediaTrack) {
        boolean isUnsupportedUrl = mediaTrack.getContentType() == null && !isVttUrl(mediaTrack.getContentId());
        if ((mediaTrack.getContentType() != null && !isVttContentType(mediaTrack.getContentType()))
                || isUnsupportedUrl) {
            return null;
        }
        if (mediaTrack.getCustomData() != null) {
            JSONObject json = mediaTrack.getCustomData().optJSONObject(CAPTION_JSON_KEY);
            if (json != null) {
                try {
                    return jsonHelper.parseJson(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        String name = mediaTrack.getName();
        if (name == null) {
            // Without a name, the track's language is used, then "Unknown CC".
            name = StringUtils.valueOrDefault(mediaTrack.getLanguage(), UNKNOWN_CC_LABEL);
        }
        // Caption built from the MediaTrack is incomplete. If it matches another caption for
        // purposes of selection, prefer that one.
        // Otherwise, return a new caption built from the track.
        for (Caption current : captions) {
            // The first caption whose label equals the name, or whose file is "subs:" plus the
            // name, wins. Example: name "en" matches a caption labelled "en" or one with file
            // "subs:en".
            if (name.equals(current.getLabel())
                    || current.getFile() != null && current.getFile().equals("subs:" + name)) {
                return current;
            }
        }
        // A track carrying the forced_subtitle role becomes the default caption.
        boolean shouldBeDefault = mediaTrack.getRoles() != null
                && mediaTrack.getRoles().contains("forced_subtitle");
        return new Caption.Builder()
                .file("subs:" + name)
                .label(name)
                .isDefault(shouldBeDefault)
                .kind(CaptionType.CAPTIONS)
                .build();

    }

    // Checks whether the last path segment of the URL has a WebVTT extension
    private static boolean isVttUrl(String url) {
        if (url == null) {
            return false;
        }
        // Using the last path segment ignores any query: "/subs/en.VTT?v=2" gives "en.VTT", which
        // lowercases to "en.vtt" and returns true.
        Uri u = Uri.parse(url);
        String path = u.getLastPathSegment();
        if (path == null) {
            return false;
        }
        // Locale.US keeps lowercasing independent of the device language.
        path = path.toLowerCase(Locale.US);
        return path.endsWith(".vtt") || path.endsWith(".webvtt");
    }

    private static boolean isVttContentType(String contentType) {
        // This is an exact, case-sensitive match, so "text/vtt; charset=utf-8" is rejected; a null
        // contentType also returns false.
        return VTT_CONTENT_TYPE.equals(contentType);
    }

    @VisibleForTesting
    static boolean hasHlsCaptions(@Nullable List<Caption> captionList) {
        if (captionList == null) {
            return false;
        }
        for (Caption track : captionList) {
            if (track == null || track.getFile() == null) {
                continue;
            }
            String file = track.getFile().toLowerCase(Locale.US);
            if (file.endsWith(".m3u8")
                    || file.endsWith(".vtt.m3u8")
                    || file.endsWith(".webvtt.m3u8")) {
                return true;
            }
        }
        return false;
    }

    @VisibleForTesting
    private static boolean isSameCaption(Caption first, Caption second) {
        if (first == null || second == null) {
            return false;
        }
        boolean labelsAreEqual = first.getLabel() != null && first.getLabel().equals(second.getLabel());
        boolean filesAreEqual = first.getFile() != null && first.getFile().equals(second.getFile());
        return labelsAreEqual || filesAreEqual;
    }

    @VisibleForTesting
    public static int indexOfCaption(List<Caption> captions, String label, String url) {
        if (captions == null) {
            return -1;
        }
        if (label != null) {
            for (int i = 0; i < captions.size(); i++) {
                Caption track = captions.get(i);
                if (track == null) {
                    continue;
                }
                if (label.equals(track.getLabel())) {
                    return i;
                }
            }
        }
        if (url != null) {
            for (int i = 0; i < captions.size(); i++) {
                Caption track = captions.get(i);
                if (track == null) {
                    continue;
                }
                if (url.equals(track.getFile())) {
                    return i;
                }
            }
        }
        return -1;
    }

    private static int captionSubtype() {
        return MediaTrack.SUBTYPE_CAPTIONS;
    }
}
