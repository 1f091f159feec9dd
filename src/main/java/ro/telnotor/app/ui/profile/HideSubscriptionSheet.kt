/*
 * Suspends until the given modal bottom sheet has finished hiding.
 */
package ro.telnotor.app.ui.profile

import androidx.compose.material.ModalBottomSheetState

private suspend fun hideSubscriptionSheet(
  subscriptionSheetState: ModalBottomSheetState
) {
  subscriptionSheetState.hide()
}
