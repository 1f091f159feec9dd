/*
 * Enumerates seven image variants; no values or behavior are attached.
 */
package ro.telnotor.common.api.endpoints

enum class ImageType {
    DEFAULT,
    SQUARE,
    TALL,
    SHORT,
    LISTING,
    THUMBNAIL,
    LANDSCAPE
}
