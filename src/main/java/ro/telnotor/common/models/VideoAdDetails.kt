/*
 * Ad data attached to a stream, where only imageUrl is required.
 */
package ro.telnotor.common.models

data class VideoAdDetails(
    val imageUrl: String,
    val destinationUrl: String?,
    val entityType: String?,
    val slug: String?,
)
