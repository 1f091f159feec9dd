package ro.telnotor.app.ui.views

import android.os.CountDownTimer
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.PaddingValues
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
import ro.telnotor.app.R
import java.util.Locale
import java.util.concurrent.TimeUnit

sealed class VerificationCodeResendState {
    object Available : VerificationCodeResendState()
    class Timer(val time: String) : VerificationCodeResendState()
}

class ResendCodeStateManager {
    /**
     * Null hides VerificationCodeResendView. Because this is Compose state, any change here
     * recomposes the view.
     */
    var state by mutableStateOf<VerificationCodeResendState?>(null)
    var timeFormat: String = "00:%02d"
    var allowRetryCount = 2
    private var currentTry = 0

    fun startTimer(allowRetry: Boolean = true, useTimer: Boolean = true){
        if(useTimer) {
            val time = TimeUnit.MINUTES.toMillis(2)
            // Each call starts a new two-minute countdown that ticks every second. Nothing keeps a
            // reference to it, so it runs until it finishes.
            object : CountDownTimer(time, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    // Seconds are truncated, so 45,900 ms left shows as "00:45" with the default
                    // format.
                    val secondsRemaining = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished).toInt()
                    state = VerificationCodeResendState.Timer(String.format(Locale.getDefault(), timeFormat, secondsRemaining))
                }

                override fun onFinish() {
                    // When the countdown ends, the resend button becomes clickable.
                    state = VerificationCodeResendState.Available
                }
            }.start()
        }else {
            state = VerificationCodeResendState.Available
        }
    }

    /**
     * The try count rises before the check. With allowRetryCount at 2, the first call returns true
     * and restarts the countdown. The second call returns false and sets the state to null.
     */
    fun setCanRetry(timer: Boolean = true): Boolean {
        currentTry++
        var allowRetry = false
        if(currentTry < allowRetryCount) {
            allowRetry = true
            startTimer(allowRetry)
        }else {
            state = null
        }

        return allowRetry
    }
}

@Composable
fun VerificationCodeResendView(
    resendCodeStateManager: ResendCodeStateManager,
    onResendClick: () -> Unit
) {
    // Nothing is shown until a resend state has been set
    if (resendCodeStateManager.state == null) return

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 48.dp),
        contentAlignment = Alignment.CenterStart
    ) {
        // The else branch covers null, which is needed because the state type is nullable.
        when (val state = resendCodeStateManager.state) {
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
    // Zero content padding lines the text up with the start of the Box.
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
