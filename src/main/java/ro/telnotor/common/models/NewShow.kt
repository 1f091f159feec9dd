/*
 * Describes a show entry; favoriteShowId is null unless a value is passed.
 */
package ro.telnotor.common.models

data class NewShow(
    val id: Long,
    val image: String,
    val name: String,
    val description: String,
    val logo: String?,
    val slug: String,
    val trailerGuid: String?,
    val favoriteShowId: Long? = null
)
