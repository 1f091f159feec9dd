/*
 * Holds one search result row, deriving a display title and a capitalised Romanian date text from
 * optional source fields.
 */
package ro.telnotor.app.ui.search

import java.time.LocalDateTime
import java.util.Locale

data class SearchItemViewModel(
    val id: Long,
    val name: String?,
    val image: String,
    val lastVideoDate: LocalDateTime? = null,
    val slug: String,
    val logo: String? = null
) {

    /**
     * A null or empty name falls back to a fixed label.
     */
    val title: String = name.orEmpty().ifEmpty { "Placeholder Show" }

    /**
     * Empty when lastVideoDate is null; formatting uses dateFormatter declared in
     * SearchViewModel.kt.
     */
    val date: String = lastVideoDate?.let { dateFormatter.format(it) }?.let { formatted ->
        if (formatted.isNotEmpty()) formatted.replaceFirstChar { char ->
            char.uppercase(Locale.ROOT)
        } else formatted
    }.orEmpty()

}
