/*
 * Page size sent with every category and channel show request.
 */
@file:JvmName("CategoryShowsViewModelKt")

package ro.telnotor.app.ui.home.explore.category

const val CATEGORY_ITEMS_PER_PAGE = 14
