/*
 * Gives the view model store of the owner held in a Lazy, resolving that owner when first invoked.
 */
package com.lansano.otpublishers.headless.cmp.ui.mobile.fragments

import androidx.lifecycle.ViewModelStore
import kotlin.Lazy
import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelStoreProvider(
    private val lazyOwner: Lazy<ViewModelStoreOwner>
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = lazyOwner.value.viewModelStore
}
