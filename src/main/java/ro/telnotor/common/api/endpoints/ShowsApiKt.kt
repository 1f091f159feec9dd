/*
 * Holds the shared timestamp pattern for parsing show and trailer dates.
 */
package ro.telnotor.common.api.endpoints

import java.time.format.DateTimeFormatter

internal val showDateFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
