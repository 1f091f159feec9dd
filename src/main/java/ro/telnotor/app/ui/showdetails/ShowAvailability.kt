/*
 * Availability scope of a show, GLOBAL or ROMANIA. toDisplayString maps each value to its own
 * localized string resource.
 */
package ro.telnotor.app.ui.showdetails

import android.content.Context
import ro.telnotor.app.R

enum class ShowAvailability {
    GLOBAL,
    ROMANIA;

    fun toDisplayString(context: Context): String {
        return when (this) {
            GLOBAL -> context.getString(R.string.show_details_global_availability)
            ROMANIA -> context.getString(R.string.show_details_local_availability)
        }
    }
}
