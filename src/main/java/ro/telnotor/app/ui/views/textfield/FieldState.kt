package ro.telnotor.app.ui.views.textfield

/**
 * This will be an interface so we define how a FieldState will behave
 */
interface FieldState {
    var value: String
    /**
     * User edits should come through here. FieldStateImpl may rewrite them here, but setting value
     * directly skips that.
     */
    fun onValueChange(value: String)

    /**
     * Represents the result of the last validation of the field
     *
     * `null` -> the field has not been validated or has no validator
     *
     * other -> the outcome of the validation. See `ValidationResult` for the possible outcomes
     */
    val status: ValidationResult?

    /**
     * Validates the field, updates its status and returns true if the validation succeeded
     */
    val valid: Boolean
}
