/*
 * Prepares a media item with a Media3 DownloadHelper to find its DRM-protected format, then hands
 * that format and the item's DRM configuration to a LicenseDownloadTask that fetches the offline
 * license. The caller hears back only through the LicenseFetchListener given to fetch. That
 * listener is kept in a field and read later by the asynchronous preparation callback. Failures go
 * to the listener when no DRM format is found, when its init data has no scheme data, or when the
 * helper cannot prepare the stream, including live content.
 */
package com.longtailvideo.jwplayer.offline.download.license;

import android.content.Context;

import androidx.media3.common.Format;
import androidx.media3.common.MediaItem;
import androidx.media3.common.util.Log;
import androidx.media3.datasource.DataSource;
import androidx.media3.exoplayer.RenderersFactory;
import androidx.media3.exoplayer.offline.DownloadHelper;

import com.longtailvideo.jwplayer.offline.tracks.FormatFilter;

import java.io.IOException;

public final class DrmLicenseFetcher {
   private static final String TAG = "LicenseFetcher";
   private final RenderersFactory renderersFactory;
   final DataSource.Factory dataSourceFactory;
   final FormatFilter formatFilter;
   MediaItem mediaItem;
   LicenseFetchListener listener;
   /**
    * Holds the most recently started license task so it can be cancelled; stays null until a DRM
    * format with scheme data has been found.
    */
   public LicenseDownloadTask licenseTask;

   public DrmLicenseFetcher(DataSource.Factory dataSourceFactory,
                            RenderersFactory renderersFactory,
                            FormatFilter drmInformer) {
      this.dataSourceFactory = dataSourceFactory;
      this.renderersFactory = renderersFactory;
      this.formatFilter = drmInformer;
   }

   /**
    * The item and listener are stored before preparing because the callback reads them through the
    * outer instance; a second call before the first finishes replaces both fields for both
    * callbacks.
    */
   public final void fetch(Context context, MediaItem mediaItem, LicenseFetchListener listener) {
      this.mediaItem = mediaItem;
      this.listener = listener;

      DownloadHelper
              .forMediaItem(context, mediaItem, this.renderersFactory, this.dataSourceFactory)
              .prepare(new DownloadHelper.Callback() {
         public final void onPrepared(DownloadHelper helper) {
            Format format = FormatFilter.findDrmFormat(helper);
            if (format == null) {
               Log.e(TAG, "No DRM init data found");
               DrmLicenseFetcher.this.listener.onLicenseFetchFailed(new UnsupportedOperationException(
                       "No DRM init data found"));
               return;
            }

            if (!FormatFilter.hasSchemeData(format.drmInitData)) {
               Log.e(TAG, "Downloading content where DRM scheme data is not located in the manifest is not supported");
               DrmLicenseFetcher.this.listener.onLicenseFetchFailed(new UnsupportedOperationException(
                       "Downloading content where DRM scheme data is not located in the manifest is not supported"));
               return;
            }

            // Reads localConfiguration.drmConfiguration, so the item must have been built with a
            // local configuration; the task gets the same data source factory that was used for
            // preparation.
            DrmLicenseFetcher.this.licenseTask = new LicenseDownloadTask(
                    format,
                    DrmLicenseFetcher.this.mediaItem.localConfiguration.drmConfiguration,
                    DrmLicenseFetcher.this.dataSourceFactory,
                    DrmLicenseFetcher.this.listener);
            DrmLicenseFetcher.this.licenseTask.execute();
         }

         @Override
         public final void onPrepareError(DownloadHelper helper, IOException e) {
            // Live content only changes the log message; in every case the same exception is
            // forwarded to the listener.
            Log.e(TAG, (e instanceof DownloadHelper.LiveContentUnsupportedException
                            ? "Downloading live content unsupported"
                            : "Failed to start download")
                            , e);
            DrmLicenseFetcher.this.listener.onLicenseFetchFailed(e);
         }
      });
   }

   /**
    * Cancels with interruption allowed; does nothing when no task has been created yet.
    */
   private void cancelFetch() {
      if (this.licenseTask != null) {
         this.licenseTask.cancel(true);
      }
   }
}
