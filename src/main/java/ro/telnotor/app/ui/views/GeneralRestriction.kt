/*
 * A closed set of general states: error, no internet, or an update with its version.
 */
package ro.telnotor.app.ui.views

import ro.telnotor.common.models.AppVersion

sealed class GeneralRestriction {
    object GeneralError : GeneralRestriction()

    object NoInternet : GeneralRestriction()

    class AppUpdateAvailable(val version: AppVersion) : GeneralRestriction()
}
