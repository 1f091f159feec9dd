/*
 * Categories, shows and artists are three lists that share the PreferencesCategory type.
 */
package ro.telnotor.common.models

data class Preferences(
    val categories: List<PreferencesCategory>,
    val shows: List<PreferencesCategory>,
    val artists: List<PreferencesCategory>,
)
