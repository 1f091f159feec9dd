/*
 * One piece of text, which becomes a link when given both a tag and an annotation.
 */
package ro.telnotor.app.ui.views

data class ClickableTextData(
    val text: String,
    val tag: String? = null,
    val annotation: String? = null
)
