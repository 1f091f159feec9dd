/*
 * Pairs a favourite record's id with the show it refers to.
 */
package ro.telnotor.common.models

data class FavoriteShow(val id: Long, val show: Show)
