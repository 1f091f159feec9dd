package ro.telnotor.app.ui.home

/**
 * Opens the screen of a channel, show or tab given by its public slug.
 */
fun interface PublicSlugNavigation {
    operator fun invoke(slug: String)
}
