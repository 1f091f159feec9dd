/*
 * Holds two fixed composable lambdas: one renders TelnoTorApp, the other renders nothing.
 */
package ro.telnotor.app.ui

import androidx.compose.runtime.Composable

@java.lang.SuppressWarnings("ALL")
internal object ComposableSingletonsMainActivity {
  internal val lambda: @Composable () -> Unit = { TelnoTorApp() }
  internal val emptyLambda: @Composable () -> Unit = {  }
}
