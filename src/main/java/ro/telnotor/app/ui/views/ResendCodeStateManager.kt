/*
 * Runs a countdown before a verification code may be resent, and shows it. ResendCodeStateManager
 * keeps a Compose-observable state that setupTimer updates once per second from a coroutine on the
 * main dispatcher. VerificationCodeResendView reads that state on recomposition and shows either a
 * clickable resend link or a disabled label with the remaining time.
 */
package ro.telnotor.app.ui.views

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import ro.telnotor.app.R

class ResendCodeStateManager(
    private val scope: CoroutineScope
) {
    /**
     * The running countdown, cancelled before a new one starts so that two timers never write
     * state at once.
     */
    private var job: Job? = null

    /**
     * Null until setupTimer first gets a non-null value; the view hides itself while it is null.
     */
    var state: VerificationCodeResendState? by mutableStateOf(null)
        private set

    fun setupTimer(seconds: Int?) {
        if (seconds == null) return

        // Zero means resend is allowed now, so any running countdown is dropped.
        if (seconds == 0) {
            job?.cancel()
            state = VerificationCodeResendState.Available
        } else {
            job?.cancel()

            job = scope.launch(Dispatchers.Main) {
                // The countdown runs three seconds short of the given value: for 5 it shows 2,
                // then 1, then switches to Available; for 3 or less it is Available at once.
                var sec = seconds - 3
                if (sec <= 0) {
                    state = VerificationCodeResendState.Available
                    job?.cancel()
                    return@launch
                }

                state = VerificationCodeResendState.Timer(formatTime(sec))

                while (isActive) {
                    delay(1.seconds)
                    sec--
                    state = VerificationCodeResendState.Timer(formatTime(sec))
                    // Cancelling its own job makes isActive false, which ends the loop after this
                    // pass.
                    if (sec <= 0) {
                        state = VerificationCodeResendState.Available
                        job?.cancel()
                    }
                }
            }
        }
    }

    /**
     * Builds a space-separated text of hours, minutes and seconds, skipping zero units and using
     * the singular word for 1: 3725 gives "1 ora 2 minute 5 secunde " with a trailing space, and 0
     * gives an empty string.
     */
    private fun formatTime(seconds: Int): String {
        var sec = seconds
        var time = ""
        val ore = sec / 3600
        if (ore > 0) {
            sec -= ore * 3600
            time += "$ore ${if (ore > 1) "ore" else "ora"} "
        }
        val minute = sec / 60
        if (minute > 0) {
            sec -= minute * 60
            time += "$minute ${if (minute > 1) "minute" else "minut"} "
        }
        if (sec > 0) {
            time += "$sec ${if (sec > 1) "secunde" else "secundă"} "
        }
        return time
    }
}

@Composable
fun VerificationCodeResendView(
    manager: ResendCodeStateManager,
    onResendClick: () -> Unit
) {
    // Nothing is shown until a resend state has been set
    if (manager.state == null) return

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 48.dp),
        contentAlignment = Alignment.CenterStart
    ) {
        // Available shows an underlined, clickable link that calls onResendClick; Timer shows a
        // disabled label with the remaining time inserted into its string.
        when (val state = manager.state) {
            VerificationCodeResendState.Available -> TextValidation(
                onClick = onResendClick,
                enabled = true,
                text = stringResource(R.string.email_validation_can_retry_btn),
                color = colorResource(R.color.white),
                textDecoration = TextDecoration.Underline
            )
            is VerificationCodeResendState.Timer -> TextValidation(
                onClick = {},
                enabled = false,
                text = stringResource(R.string.email_validation_not_retry_btn, state.time),
                color = colorResource(R.color.text_retry)
            )
            else -> {}
        }
    }
}

@Composable
private fun TextValidation(
    onClick: () -> Unit,
    enabled: Boolean,
    text: String,
    color: Color,
    textDecoration: TextDecoration = TextDecoration.None
) {
    TextButton(
        onClick = onClick,
        enabled = enabled,
        contentPadding = PaddingValues(0.dp)
    ) {
        Text(
            text = text,
            color = color,
            fontWeight = FontWeight.SemiBold,
            textDecoration = textDecoration,
            style = MaterialTheme.typography.button
        )
    }
}
