package ro.telnotor.app.ui.views.textfield

/**
 * Check if the text field is empty with a custom message
 */
class EmptyFieldValidator(private val message: String) : Validator() {
    override fun validate(text: String): ValidationResult =
        if (text.isBlank()) {
            ValidationError(message)
        } else {
            ValidationSuccess
        }

}
