/*
 * Builds a FavoriteShow from the favorite record id and its embedded show data.
 */
package ro.telnotor.common.api.endpoints

import net.zenvevik.json.FluidJson

import ro.telnotor.common.models.FavoriteShow

fun FluidJson.toFavoritesShow() = FavoriteShow(
    get("id").long,
    get("show").get("data").toShow(),
)
