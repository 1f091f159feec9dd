/*
 * Wraps a BannerStateObserver as a lifecycle Observer, casting each delivered value to BannerData
 * before calling it; any other value makes the cast throw.
 */
package com.lansano.otpublishers.headless.cmp.ui.mobile.fragments

import androidx.lifecycle.Observer
import com.lansano.otpublishers.headless.cmp.ui.datamodels.BannerData
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

/**
 * Adapts a [BannerStateObserver] to an [Observer].
 */
internal class FunctionObserverAdapter(
    private val function: BannerStateObserver
) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(value: Any?) {
        function(value as BannerData)
    }

    override fun equals(other: Any?): Boolean {
        if (other is Observer<*> && other is FunctionAdapter) {
            // Equality and hashCode both come from the wrapped function, so two adapters around
            // the same BannerStateObserver compare equal.
            return function == other.functionDelegate
        }
        return false

    }

    override val functionDelegate: Function<*>
        get() = function

    override fun hashCode(): Int = function.hashCode()
}
