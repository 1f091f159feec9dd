package ro.telnotor.common.services

import android.util.Patterns

/**
 * Converted once from the platform WEB_URL pattern when this file loads, then reused.
 */
private val urlRegex: Regex = Patterns.WEB_URL.toRegex()
