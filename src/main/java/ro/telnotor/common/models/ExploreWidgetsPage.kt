/*
 * Pairs a page name with the list of widgets it holds.
 */
package ro.telnotor.common.models

data class ExploreWidgetsPage(val name: String, val widgets: List<Widget>)
