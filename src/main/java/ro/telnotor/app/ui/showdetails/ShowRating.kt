/*
 * Rating states; OTHER takes DEFAULT_VALUE zero, while NOT_RATED explicitly holds null.
 */
package ro.telnotor.app.ui.showdetails

enum class ShowRating(val value: Int? = DEFAULT_VALUE) {
    LIKED(5),
    DISLIKED(-1),
    NOT_RATED(null),
    OTHER;

    companion object {
        private const val DEFAULT_VALUE = 0
    }
}
