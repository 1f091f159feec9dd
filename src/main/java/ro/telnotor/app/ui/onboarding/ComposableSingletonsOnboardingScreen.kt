package ro.telnotor.app.ui.onboarding

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import ro.telnotor.app.R

/**
 * Static Compose slots used during onboarding screen rendering.
 */
internal object ComposableSingletonsOnboardingScreen {
    /**
     * Later-button label slot.
     */
    val laterTextLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(id = R.string.onboarding_later),
            color = colorResource(id = R.color.white),
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.button,
        )
    }

    /**
     * Navigation close icon slot.
     */
    val closeIconLambda: @Composable () -> Unit = {
        Image(
            painter = painterResource(id = R.drawable.ic_nav_close),
            contentDescription = stringResource(id = R.string.contentDescription),
        )
    }
}
