package ro.telnotor.app.ui.search

import java.time.format.DateTimeFormatter

/**
 * Full weekday, unpadded day and full month, e.g. "Monday, 5 March"; locale fixed at creation.
 */
private val dateFormatter = DateTimeFormatter.ofPattern("EEEE, d MMMM")
