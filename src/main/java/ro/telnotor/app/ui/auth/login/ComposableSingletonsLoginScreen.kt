package ro.telnotor.app.ui.auth.login

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.sp

import ro.telnotor.app.R
import ro.telnotor.app.ui.theme.redHatDisplay

/**
 * This file is a singleton composable lambda cache for the LoginScreen.kt file.
 */
object `ComposableSingletons$LoginScreenKt` {

    /**
     * Forgot password text
     */
    internal val `lambda$-92937788`: @Composable RowScope.() -> Unit = { // LoginScreen.kt:320
        Text(
            text = stringResource(R.string.login_forgot_password),
            fontFamily = FontFamily.redHatDisplay,
            color = colorResource(id = R.color.white),
            fontWeight = FontWeight.Medium,
            fontSize = 16.sp,
            letterSpacing = 0.sp,
            textDecoration = TextDecoration.Underline,
        )
    }

    /**
     * Facebook connect icon
     */
    internal val `lambda$-545479647`: @Composable () -> Unit = { // LoginScreen.kt:366
        Image(
            painter = painterResource(
                id = R.drawable.ic_btn_oauth_facebook
            ),
            contentDescription = stringResource(R.string.contentDescription)
        )
    }

    /**
     * Orange login icon
     */
    internal val `lambda$876349898`: @Composable () -> Unit = { // LoginScreen.kt:373
        Image(
            painter = painterResource(
                id = R.drawable.ic_btn_oauth_orange
            ),
            contentDescription = stringResource(R.string.contentDescription)
        )
    }

}
