/*
 * A Widget subtype that carries only a name and no other data.
 */
package ro.telnotor.common.models

data class FavouriteChannelsWidget(val name: String) : Widget()
