/*
 * Forwards each toggled id and its checked state to FilterHostFragment.updateFilterState with the
 * type "iab".
 */
package com.lansano.otpublishers.headless.cmp.ui.mobile.fragments

internal class FilterToggleLambda(private val host: FilterHostFragment) : (String, Boolean) -> Unit {
    override fun invoke(id: String, isChecked: Boolean) {
        FilterHostFragment.updateFilterState(host, id, isChecked, "iab")
    }
}
