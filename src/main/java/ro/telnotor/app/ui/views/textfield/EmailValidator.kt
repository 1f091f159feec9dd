/*
 * Checks the whole text against Android's built-in email pattern, returning the message as an
 * error on mismatch.
 */
package ro.telnotor.app.ui.views.textfield

import android.util.Patterns

class EmailValidator(private val message: String) : Validator() {
    override fun validate(text: String): ValidationResult =
        if (!Patterns.EMAIL_ADDRESS.matcher(text).matches()) {
            ValidationError(message)
        } else {
            ValidationSuccess
        }
}
