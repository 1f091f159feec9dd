/*
 * Adapts a one-argument show-details callback to two arguments, passing on only the slug.
 */
package ro.telnotor.app.ui.live

private class ShowDetailsSlugHandler(
    private val onShowDetailsClick: (String) -> Unit,
) : Function2<String, String, Unit> {
    override fun invoke(
        slug: String,
        unused: String,
    ) {
        onShowDetailsClick("$slug")
    }
}
