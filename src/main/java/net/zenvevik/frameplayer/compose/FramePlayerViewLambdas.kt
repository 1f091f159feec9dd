/*
 * Supplies a progress slot that shows an indeterminate Material circular indicator.
 */
package net.zenvevik.frameplayer.compose

import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable

internal val ProgressContent: @Composable () -> Unit = { CircularProgressIndicator() }
