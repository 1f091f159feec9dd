package ro.telnotor.app.ui.views.textfield

class PasswordValidator(private val message: String) : Validator() {

    override fun validate(text: String): ValidationResult {
        // At least 6 characters, with at least one digit and one letter
        val passwordPattern = "^(?=.*[0-9])(?=.*[a-zA-Z]).{6,}"
        // matches needs the whole text to fit, so "abc123" passes while "abcdef" and "123456"
        // fail.
        val isValidPassword = text.matches(Regex(passwordPattern))
        return if (isValidPassword) {
            ValidationSuccess
        } else {
            ValidationError(errorMsg = message)
        }
    }
}
