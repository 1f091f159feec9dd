/*
 * Suspends until the given modal bottom sheet has finished showing.
 */
package ro.telnotor.app.ui.profile

import androidx.compose.material.ModalBottomSheetState

private suspend fun showSubscriptionSheet(
  subscriptionSheetState: ModalBottomSheetState
) {
  subscriptionSheetState.show()
}
