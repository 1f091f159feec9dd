/*
 * Reads the Android device ID from secure settings, falling back to the system settings table when
 * that read returns null.
 */
package ro.telnotor.common.utils

import android.content.Context
import android.provider.Settings

val Context.androidDeviceId: String
    get() = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
        ?: Settings.System.getString(contentResolver, Settings.Secure.ANDROID_ID)
