/*
 * Decodes one preference entry, used for categories, shows and artists alike, with a required
 * selected flag.
 */
package ro.telnotor.common.api.endpoints

import net.zenvevik.json.FluidJson

import ro.telnotor.common.models.PreferencesCategory

internal fun FluidJson.toPreferencesCategory(): PreferencesCategory {
    return PreferencesCategory(
        id = get("id").int,
        name = get("name").string,
        logoUrl = get("logoUrl").string,
        selected = get("selected").bool,
    )
}
