/*
 * Supplies a fresh MutableState flag, starting false, each time it is invoked.
 */
package ro.telnotor.app.ui.comingsoon

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object OpenNotificationDialogState: () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> = mutableStateOf(false)
}
