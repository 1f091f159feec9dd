package ro.telnotor.app.ui.views

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class ResendCodeStateManager(
    private val scope: CoroutineScope
) {
    private var job: Job? = null

    var state: VerificationCodeResendState? by mutableStateOf(null)
        private set

    fun setupTimer(seconds: Int?) {
        // Null leaves the current state and any running countdown unchanged.
        if (seconds == null) return

        if (seconds == 0) {
            state = VerificationCodeResendState.Available
        } else {
            // Cancelling the previous countdown keeps two timers from writing state at the same
            // time.
            job?.cancel()

            job = scope.launch(Dispatchers.Main) {
                // The countdown starts three seconds below the given value: 60 shows 57 first, and
                // 3 or less becomes Available at once.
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
                    if (sec <= 0) {
                        state = VerificationCodeResendState.Available
                        job?.cancel()
                    }
                }
            }
        }
    }

    /**
     * 3725 formats as "1 ora 2 minute 5 secunde " with a trailing space; units equal to zero are
     * left out.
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
