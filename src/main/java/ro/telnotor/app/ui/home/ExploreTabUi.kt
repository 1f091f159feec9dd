/*
 * Pairs an explore tab with the title shown for it.
 */
package ro.telnotor.app.ui.home

import ro.telnotor.app.ui.home.explore.ExploreTab

data class ExploreTabUi(val tab: ExploreTab, val title: String)
