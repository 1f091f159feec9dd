/*
 * Immutable value class for a recommended item; image and logo may be null.
 */
package ro.telnotor.common.models

data class Recommendation(
    val id: Long,
    val name: String,
    val image: String?,
    val logo: String?,
    val slug: String
)
