package ro.telnotor.app

import java.util.Locale

/** Romanian locale (`ro-RO`) used across the app. */
val appLocale: Locale = Locale("ro", "RO")
