/*
 * Holds two composable lambdas as static fields. One draws the close icon, and the other shows the
 * recommendations title. The title lambda has a LazyItemScope receiver, so it can only run inside
 * a lazy list item.
 */
package ro.telnotor.app.ui.player

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import ro.telnotor.app.R
import ro.telnotor.app.ui.theme.redHatDisplay

object ComposableSingletonsPlayerRecommendationsKt {
    /**
     * Draws the same close drawable and content description as the next-episode lambda.
     */
    @JvmField
    val lambda525725428: @Composable () -> Unit = {
        Image(painter = painterResource(id = R.drawable.ic_nav_close), contentDescription = stringResource(id = R.string.contentDescription))
    }

    /**
     * Only the bottom padding is nonzero, at 16 dp, which spaces the title from the items below;
     * the text is white, 14 sp, semibold and start-aligned.
     */
    @JvmField
    val lambda194406913: @Composable LazyItemScope.() -> Unit = {
        Text(text = stringResource(id = R.string.player_recommendations_title), modifier = Modifier.padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 16.dp),
            color = colorResource(id = R.color.white),
            fontSize = 14.sp, fontWeight = FontWeight.SemiBold, fontFamily = FontFamily.redHatDisplay, textAlign = TextAlign.Start)
    }
}
