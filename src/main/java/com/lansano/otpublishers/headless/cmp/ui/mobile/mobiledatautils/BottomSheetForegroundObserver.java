/*
 * Defers showing a bottom sheet until the activity resumes. On the resume event it checks that the
 * activity and its FragmentManager are still alive, then shows the sheet under the given tag, and
 * logs rather than throws if showing fails. After that one attempt, whether shown or not, it
 * unregisters itself from the activity's lifecycle.
 */
package com.lansano.otpublishers.headless.cmp.ui.mobile.mobiledatautils;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.lansano.otpublishers.headless.Internal.Log.OTLogger;

public final class BottomSheetForegroundObserver implements LifecycleEventObserver {

    public final FragmentActivity activity;
    public final String tag;
    public final BottomSheetDialogFragment bottomSheet;

    public BottomSheetForegroundObserver(FragmentActivity activity, BottomSheetDialogFragment bottomSheet, String tag) {
        this.activity = activity;
        this.tag = tag;
        this.bottomSheet = bottomSheet;
    }
    @Override
    public final void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        // compareTo returning zero means the event is exactly ON_RESUME; any other event is
        // ignored and the observer stays registered.
        if (event.compareTo(Lifecycle.Event.ON_RESUME) == 0) {
            try {
                // Check if the activity is still valid before attempting to show the bottom sheet
                if (activity.isDestroyed() || activity.isFinishing()) {
                    OTLogger.a("OneTrust", Log.ERROR, "showUIOnForeground, onResume : Activity is destroyed - ".concat(tag));
                    return;
                }

                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                // Double-check if the fragment manager is still valid
                if (fragmentManager.isDestroyed()) {
                    OTLogger.a("OneTrust", Log.ERROR, "showUIOnForeground, onResume : FragmentManager is destroyed - ".concat(tag));
                    return;
                }

                // show commits a fragment transaction; if the manager refuses it with an
                // IllegalStateException, the catch below logs the message.
                bottomSheet.show(fragmentManager, tag);

            } catch (IllegalStateException e) {
                OTLogger.a("OneTrust", Log.ERROR, "showUIOnForeground, Failed to show fragment: " + e.getMessage());
            } finally {
                // The finally block also runs after both early returns, so any ON_RESUME ends the
                // observation.
                activity.getLifecycle().removeObserver(this);
            }
        }
    }
}
