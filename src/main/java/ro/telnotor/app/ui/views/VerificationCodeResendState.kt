/*
 * Models whether a verification code can be resent now, or shows a countdown.
 */
package ro.telnotor.app.ui.views

sealed class VerificationCodeResendState {

    object Available : VerificationCodeResendState()

    class Timer(val time: String) : VerificationCodeResendState()
}
