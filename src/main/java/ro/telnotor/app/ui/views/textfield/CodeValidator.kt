/*
 * Validates text by exact, case-sensitive equality with the code; any other text yields the
 * message.
 */
package ro.telnotor.app.ui.views.textfield

class CodeValidator(private val code: String, private val message: String) : Validator() {
    override fun validate(text: String): ValidationResult =
        if (text == code) {
            ValidationSuccess
        } else {
            ValidationError(message)
        }

}
