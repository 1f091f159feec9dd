/*
 * Runs an offline download for one media item: prepare with a DownloadHelper, fetch a DRM license
 * first when a protected format with scheme data is present, then either queue the whole stream or
 * offer the result listener video, audio and text options. The chosen options come back through
 * selectTracksAndDownload, which replaces the helper's track selections for every period before
 * queuing the request with OfflineDownloadService. The same instance listens to the
 * DownloadManager, running a DownloadProgressPoller while a download is in progress and reporting
 * completion. The item, helper, key set id and result listener are shared fields, so
 * prepareDownload must run before selection, with a result listener already set.
 */
package com.longtailvideo.jwplayer.offline.download.media;

import android.content.Context;

import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.common.MediaItem;
import androidx.media3.common.TrackSelectionOverride;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.common.util.Log;
import androidx.media3.datasource.DataSource;
import androidx.media3.exoplayer.RenderersFactory;
import androidx.media3.exoplayer.offline.Download;
import androidx.media3.exoplayer.offline.DownloadHelper;
import androidx.media3.exoplayer.offline.DownloadManager;
import androidx.media3.exoplayer.offline.DownloadRequest;

import com.google.common.collect.ImmutableList;
import com.jwplayer.api.json.helpers.PlaylistItemJsonHelper;
import com.jwplayer.pub.api.media.playlists.PlaylistItem;
import com.jwplayer.pub.api.offline.MediaDownloadOption;
import com.jwplayer.pub.api.offline.MediaDownloadResultListener;
import com.jwplayer.pub.api.offline.OfflineDownloadService;

import com.longtailvideo.jwplayer.offline.download.license.DrmLicenseFetcher;
import com.longtailvideo.jwplayer.offline.download.license.LicenseFetchListener;
import com.longtailvideo.jwplayer.offline.tracks.ExoTrackAdapter;
import com.longtailvideo.jwplayer.offline.tracks.FormatFilter;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.List;

public final class MediaDownloader implements DownloadManager.Listener {
   private static final String TAG = "MediaDownloader";
   /**
    * Group types that count as real content; if the first period has at least one video or audio
    * group, the listener is offered options instead of the whole stream being queued.
    */
   static final ImmutableList<Integer> MEDIA_TRACK_TYPES =
           ImmutableList.of(C.TRACK_TYPE_VIDEO, C.TRACK_TYPE_AUDIO);

   public final RenderersFactory renderersFactory;
   public final DataSource.Factory dataSourceFactory;
   public final DrmLicenseFetcher drmLicenseFetcher;
   public final DownloadManager downloadManager;
   public MediaItem mediaItem;
   public DownloadHelper downloadHelper;
   public DownloadProgressPoller downloadTask;
   public MediaDownloadResultListener resultListener;
   final FormatFilter formatFilter;
   final ExoTrackAdapter trackAdapter;

   private final PlaylistItemJsonHelper playlistItemJsonHelper;
   /**
    * Written only by onDownloadChanged: true for STATE_DOWNLOADING, false for stopped, queued,
    * removing, restarting, failed and completed.
    */
   private boolean downloading;
   /**
    * License key set id from DrmLicenseFetcher; stays null for clear content and is attached to
    * the request built by startOfflineDownload.
    */
   byte[] keySetId;

   public MediaDownloader(RenderersFactory renderersFactory,
                          DataSource.Factory dataSourceFactory,
                          FormatFilter drmFormatFilter,
                          DrmLicenseFetcher drmLicenseFetcher,
                          DownloadManager downloadManager,
                          PlaylistItemJsonHelper playlistItemJsonHelper,
                          ExoTrackAdapter trackAdapter) {
      this.renderersFactory = renderersFactory;
      this.dataSourceFactory = dataSourceFactory;
      this.formatFilter = drmFormatFilter;
      this.drmLicenseFetcher = drmLicenseFetcher;
      this.downloadManager = downloadManager;
      this.playlistItemJsonHelper = playlistItemJsonHelper;
      this.trackAdapter = trackAdapter;
      // Registration happens in the constructor, so callbacks arrive for every download the
      // manager handles, not only ones started here; release removes it.
      downloadManager.addListener(this);
   }

   private void setResultListener(MediaDownloadResultListener listener) {
      resultListener = listener;
   }

   /**
    * Preparation is asynchronous; each call ends in one of the callbacks below, which either
    * reaches downloadOrPromptOptions or reports failure to resultListener, so that listener must
    * already be set.
    */
   private void prepareDownload(final Context context, MediaItem mediaItem) {
      this.mediaItem = mediaItem;
      downloadHelper = DownloadHelper.forMediaItem(
              context,
              mediaItem,
              renderersFactory,
              dataSourceFactory);

      downloadHelper.prepare(new DownloadHelper.Callback() {
         public final void onPrepared(DownloadHelper helper) {
            Format format = FormatFilter.findDrmFormat(helper);
            // No DRM format means clear content, so track handling proceeds straight away and
            // keySetId is left unchanged.
            if (format == null) {
               downloadOrPromptOptions(context);
               return;
            }

            if (!FormatFilter.hasSchemeData(format.drmInitData)) {
               Log.e(TAG,
                       "Downloading content where DRM scheme data is not located in the manifest is not supported");
               resultListener.onMediaDownloadFailed(new UnsupportedOperationException(
                       "Downloading content where DRM scheme data is not located in the manifest is not supported"));
               return;
            }

            // The license fetcher prepares its own helper for the same item; only a successful
            // fetch continues the flow, with the key stored first so the later request can carry
            // it.
            drmLicenseFetcher.fetch(context, MediaDownloader.this.mediaItem, new LicenseFetchListener() {
               @Override
               public final void onLicenseFetched(byte[] data) {
                  MediaDownloader.this.keySetId = data;
                  downloadOrPromptOptions(context);
               }

               @Override
               public final void onLicenseFetchFailed(Exception e) {
                  MediaDownloader.this.resultListener.onMediaDownloadFailed(e);
               }
            });
         }

         @Override
         public final void onPrepareError(DownloadHelper downloadHelper, IOException e) {
            Log.e(TAG, (e instanceof DownloadHelper.LiveContentUnsupportedException
                    ? "Downloading live content unsupported"
                    : "Failed to start download"), e);
            resultListener.onMediaDownloadFailed(e);
         }
      });
   }

   /**
    * Returns silently when video or audio is null; text must be non-null because it is iterated.
    * Every option must be a TrackDownloadOption, as produced by trackAdapter, or the casts throw
    * ClassCastException.
    */
   public final void selectTracksAndDownload(Context context, MediaDownloadOption video,
                                             List<MediaDownloadOption> audio,
                                             List<MediaDownloadOption> text) {
      if (video == null || audio == null) {
         return;
      }

      TrackDownloadOption videoDownloadOption = (TrackDownloadOption) video;
      TrackSelectionParameters oldTrackSelectionParameters = DownloadHelper
              .getDefaultTrackSelectorParameters(context);
      TrackSelectionParameters.Builder parametersBuilder =
              oldTrackSelectionParameters.buildUpon();

      // All three types are re-enabled and their overrides cleared, so only the overrides added
      // below decide what is selected.
      parametersBuilder.setTrackTypeDisabled(C.TRACK_TYPE_VIDEO, false);
      parametersBuilder.setTrackTypeDisabled(C.TRACK_TYPE_AUDIO, false);
      parametersBuilder.setTrackTypeDisabled(C.TRACK_TYPE_TEXT, false);
      parametersBuilder.clearOverridesOfType(C.TRACK_TYPE_VIDEO);
      parametersBuilder.clearOverridesOfType(C.TRACK_TYPE_AUDIO);
      parametersBuilder.clearOverridesOfType(C.TRACK_TYPE_TEXT);

      parametersBuilder.addOverride(new TrackSelectionOverride(
              videoDownloadOption.trackGroup,
              videoDownloadOption.trackIndices));

      TrackDownloadOption audioDownloadOption;
      // The override is added in the loop's update clause, which runs after the body has cast the
      // next option; an empty list adds no override.
      for (Iterator<MediaDownloadOption> iterator1 = audio.iterator(); iterator1.hasNext();
           parametersBuilder.addOverride(new TrackSelectionOverride(
                   audioDownloadOption.trackGroup,
                   audioDownloadOption.trackIndices))) {
         audioDownloadOption = (TrackDownloadOption) iterator1.next();
      }

      TrackDownloadOption textDownloadOption;
      for (Iterator<MediaDownloadOption> iterator1 = text.iterator(); iterator1.hasNext();
           parametersBuilder.addOverride(new TrackSelectionOverride(
                   textDownloadOption.trackGroup,
                   textDownloadOption.trackIndices))) {
         textDownloadOption = (TrackDownloadOption) iterator1.next();
      }

      TrackSelectionParameters updatedTrackSelectionParameters = parametersBuilder.build();

      // The same parameters go to every period, replacing whatever selection preparation made.
      for (int periodIndex = 0; periodIndex < downloadHelper.getPeriodCount(); ++periodIndex) {
         downloadHelper.clearTrackSelections(periodIndex);
         downloadHelper.addTrackSelection(periodIndex, updatedTrackSelectionParameters);
      }

      PlaylistItem playlistItem = (PlaylistItem) mediaItem.localConfiguration.tag;
      String playlistItemJson = playlistItemJsonHelper.toJson(playlistItem).toString();
      // This request only checks that the selection yields stream keys; when it yields none,
      // nothing is queued and no listener callback fires. startOfflineDownload builds the request
      // that is actually sent.
      DownloadRequest downloadRequest = downloadHelper.getDownloadRequest(mediaItem.mediaId,
              playlistItemJson.getBytes(StandardCharsets.UTF_8));
      if (downloadRequest.streamKeys.isEmpty()) {
         return;
      }

      startOfflineDownload(context);
   }

   private void release() {
      if (downloadManager != null) {
         downloadManager.removeListener(this);
      }

      if (downloadHelper != null) {
         downloadHelper.release();
      }

      if (drmLicenseFetcher != null && drmLicenseFetcher.licenseTask != null) {
         drmLicenseFetcher.licenseTask.cancel(true);
      }

      if (downloadTask != null) {
         downloadTask.cancel();
         downloadTask.onFinish();
      }

      resultListener = null;
   }

   /**
    * Looks at the first period only. With zero periods or no video or audio group, the whole
    * stream is queued and the helper released at once; otherwise the helper stays open for
    * selectTracksAndDownload while the listener chooses.
    */
   private void downloadOrPromptOptions(Context context) {
      if (downloadHelper.getPeriodCount() == 0) {
         Log.d(TAG, "No periods found. Downloading entire stream.");
         startOfflineDownload(context);
         downloadHelper.release();
         return;
      }

      Tracks tracks = downloadHelper.getTracks(0);
      if (!hasDialogTracks(tracks)) {
         Log.d(TAG, "No dialog content. Downloading entire stream.");
         startOfflineDownload(context);
         downloadHelper.release();
         return;
      }

      List<MediaDownloadOption> videoOptions = trackAdapter.getDownloadOptions(tracks, C.TRACK_TYPE_VIDEO);
      List<MediaDownloadOption> audioOptions = trackAdapter.getDownloadOptions(tracks, C.TRACK_TYPE_AUDIO);
      List<MediaDownloadOption> textOptions = trackAdapter.getDownloadOptions(tracks, C.TRACK_TYPE_TEXT);
      this.resultListener.onDownloadOptionsAvailable(videoOptions, audioOptions, textOptions);
   }

   private static boolean hasDialogTracks(Tracks tracks) {
      for (Tracks.Group group : tracks.getGroups()) {
         if (MEDIA_TRACK_TYPES.contains(group.getType())) {
            return true;
         }
      }
      return false;
   }

   final void startOfflineDownload(Context context) {
      // The tag must be the PlaylistItem; its JSON is stored as UTF-8 request data under mediaId
      // as the request id, and copyWithKeySetId attaches the license, or null for clear content.
      PlaylistItem playlistItem = (PlaylistItem) mediaItem.localConfiguration.tag;
      String playlistItemJson = playlistItemJsonHelper.toJson(playlistItem).toString();
      DownloadRequest downloadRequest = downloadHelper.getDownloadRequest(
              mediaItem.mediaId,
              playlistItemJson.getBytes(StandardCharsets.UTF_8))
              .copyWithKeySetId(keySetId);
      // The last argument is DownloadService's foreground flag, so the service is not required to
      // start in the foreground.
      OfflineDownloadService.sendAddDownload(
              context,
              OfflineDownloadService.class,
              downloadRequest,
              false);
   }

   /**
    * Removal uses mediaId, the same value startOfflineDownload uses as the request id.
    */
   public static void removeDownload(Context context, String mediaId) {
      OfflineDownloadService.sendRemoveDownload(
              context,
              OfflineDownloadService.class,
              mediaId,
              false);
   }

   @Override
   public final void onDownloadChanged(DownloadManager downloadManager,
                                       Download download,
                                       Exception exception) {
      // Every handled state cancels the running poller before acting, so this instance keeps at
      // most one poller running.
      switch (download.state) {
         case Download.STATE_STOPPED:
         case Download.STATE_QUEUED:
         case Download.STATE_REMOVING:
         case Download.STATE_RESTARTING:
         case Download.STATE_FAILED:
            if (downloadTask != null) {
               downloadTask.cancel();
            }
            downloading = false;
            break;
         case Download.STATE_DOWNLOADING:
            downloading = true;
            if (downloadTask != null) {
               downloadTask.cancel();
            }
            // A fresh poller is made on each STATE_DOWNLOADING report and bound to the result
            // listener current at that moment.
            downloadTask = new DownloadProgressPoller(download, resultListener);
            downloadTask.start();
            break;
         case Download.STATE_COMPLETED:
            // Sends a final 100 percent update just before completion, so the last progress value
            // reported is always 100.
            resultListener.onDownloadUpdate(download.request.id, 100.0F);
            resultListener.onDownloadComplete(download.request.id);
            if (downloadTask != null) {
               downloadTask.cancel();
            }
            downloading = false;
            break;
         default:
            break;
      }
   }

   /**
    * Reflects only the most recent state seen by onDownloadChanged, which may belong to any
    * download the manager handles.
    */
   private boolean isDownloading() {
      return downloading;
   }
}
