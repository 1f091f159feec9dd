/*
 * Base for playback techs that report timing to a web player as JSON tick data. Subclasses supply
 * millisecond position, duration and preparation. This class converts those values to seconds for
 * the JavaScript side and gives no-op or empty defaults for transport controls, buffering, audio
 * tracks and quality levels. setSource keeps a resolved URL and a media type that subclasses read
 * through the getters.
 */
package com.longtailvideo.jwplayer.web.tech;

import com.jwplayer.api.json.helpers.MediaSourceJsonHelper;
import com.jwplayer.core.utils.ProtocolRelativeUrlUtil;
import com.jwplayer.pub.api.events.TimeEvent;
import com.jwplayer.pub.api.media.playlists.MediaSource;
import com.jwplayer.pub.api.media.playlists.MediaType;
import com.longtailvideo.jwplayer.utils.media.MediaTypeUtil;
import com.longtailvideo.jwplayer.core.EventTracker;
import com.longtailvideo.jwplayer.core.EventTrackerSource;
import com.longtailvideo.jwplayer.core.WebPlayer;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractPlayerTech implements PlaybackTech {
   protected final ProtocolRelativeUrlUtil protocolRelativeUrlUtil;
   protected EventTracker eventTracker;
   protected WebPlayer webPlayer;
   protected String providerId;
   protected int mediaType;
   private Map<String, String> headers;
   private String sourceUrl;
   private boolean loaded;

   public AbstractPlayerTech(EventTrackerSource eventTrackerSource, ProtocolRelativeUrlUtil protocolRelativeUrlUtil) {
      this.eventTracker = eventTrackerSource;
      this.protocolRelativeUrlUtil = protocolRelativeUrlUtil;
   }

   public abstract void seekMillis(long positionMs);

   public abstract long getDurationMs();

   public abstract long getPositionMs();

   public abstract long getCurrentPositionMs();

   public abstract void prepare();

   public abstract TimeEvent createTimeEvent();

   public void seek(float time) {
   }

   public void setSource(String url, String type, String playlistItemJson, float position, boolean preload,
                         float playbackRate) {
      // Only the resolved URL and the type are kept here; the JSON, position, preload and rate
      // arguments are ignored, so a subclass that needs them must override this method.
      this.sourceUrl = this.protocolRelativeUrlUtil.resolve(url);
      this.mediaType = MediaTypeUtil.fromType(type);
   }

   public void play() {
   }

   public void pause() {
   }

   public void stop() {
   }

   public void setPlaybackRate(float playbackRate) {
   }

   public void mute(boolean mute) {
   }

   public final int getTickInterval() {
      return 100;
   }

   public int getBufferPercentage() {
      return 0;
   }

   public float getPositionJS() {
      return millisToSeconds(this.getPositionMs());
   }

   public float getCurrentPositionJS() {
      return millisToSeconds(this.getCurrentPositionMs());
   }

   public float getDurationJS() {
      return millisToSeconds(this.getDurationMs());
   }

   public int getCurrentAudioTrack() {
      return 0;
   }

   /**
    * A source is supported only if its JSON parses and yields a media type; unparseable JSON is
    * logged and rejected instead of thrown.
    */
   public boolean supports(String source) {
      MediaType type;
      try {
         type = (new MediaSourceJsonHelper()).parseJson(source).getType();
      } catch (JSONException e) {
         e.printStackTrace();
         return false;
      }
      return type != null;
   }

   public boolean isAudioFile() {
      return false;
   }

   /**
    * "[]" is an empty JSON array, the default for techs without alternate audio tracks or quality
    * levels.
    */
   public String getAudioTracks() {
      return "[]";
   }

   public String getQualityLevels() {
      return "[]";
   }

   public String getProviderId() {
      return this.providerId;
   }

   public void setProviderId(final String providerId) {
      this.providerId = providerId;
   }

   public final String getSourceUrl() {
      return sourceUrl;
   }

   public final void setSourceUrl(String sourceUrl) {
      this.sourceUrl = sourceUrl;
   }

   public final int getMediaType() {
      return mediaType;
   }

   private Map<String, String> getHeaders() {
      return this.headers;
   }

   private void setHeaders(Map<String, String> headers) {
      this.headers = headers;
   }

   private void setWebPlayer(WebPlayer webPlayer) {
      this.webPlayer = webPlayer;
   }

   private boolean isLoaded() {
      return this.loaded;
   }

   private static boolean hasMediaType(MediaSource playlistItem) {
      return playlistItem.getType() != null;
   }

   /**
    * Every field except bufferPercent is in seconds, e.g. a position of 1500 ms is sent as 1.5. A
    * JSONException stops the filling, and the partly built object is still returned.
    */
   @Override
   public String getWebTickData() {
      JSONObject jsonObject = new JSONObject();

      try {
         jsonObject.put("bufferPercent", getBufferPercentage());
         jsonObject.put("position", getPositionJS());
         jsonObject.put("currentTime", getCurrentPositionJS());
         jsonObject.put("duration", getDurationJS());
      } catch (JSONException e) {
         e.printStackTrace();
      }

      return jsonObject.toString();
   }

   /**
    * Float division keeps the fraction: 2500 ms becomes 2.5, where integer division would give 2.
    */
   private static float millisToSeconds(long positionMs) {
      return positionMs / 1000.0F;
   }
}
