/*
 * Keeps composable lambdas as fields of nested objects, so each is created once and every read
 * returns the same instance.
 */
package ro.telnotor.app.ui.views

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.TabPosition
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object ComposableSingletons {

    object ShimmerKt {
        /**
         * A zero-sized Box in tab-row scope; it ignores the tab positions and draws nothing.
         */
        val lambdaTabBox: @Composable List<TabPosition>.() -> Unit = { Box(Modifier.size(0.dp)) }

        /**
         * A zero-sized placeholder with no receiver that takes up no space.
         */
        val lambdaEmptyBox: @Composable() () -> Unit = { Box(Modifier.size(0.dp)) }

        val lambdaTabBoxSecond: @Composable List<TabPosition>.() -> Unit = { Box(Modifier.size(0.dp)) }

        val lambdaEmptyBoxSecond: @Composable() () -> Unit = {
            Box(Modifier.size(0.dp))
        }

        /**
         * Adds a fixed 24 dp vertical gap as a lazy list item.
         */
        val lambdaSpacer: @Composable LazyItemScope.() -> Unit = {
            Spacer(Modifier.height(24.dp))
        }
    }
}
