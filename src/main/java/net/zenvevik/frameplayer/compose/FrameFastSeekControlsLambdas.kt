/*
 * Wraps the Rewind and Forward composables as composable values that take a seek delta in
 * milliseconds.
 */
package net.zenvevik.frameplayer.compose

import androidx.compose.runtime.Composable

internal val RewindLambda: @Composable (Long) -> Unit =
    { deltaMs -> Rewind(deltaMs) }
internal val ForwardLambda: @Composable (Long) -> Unit =
    { deltaMs -> Forward(deltaMs) }
