/*
 * Holds the text for a version prompt; the download label may be absent.
 */
package ro.telnotor.common.models

data class AppVersion(
    val title: String,
    val description: String,
    val skipButtonText: String,
    val downloadButtonText: String?
)
