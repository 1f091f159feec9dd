package ro.telnotor.app.ui.views.textfield

/**
 * Runs a list of other validators and returns the first error (if any)
 */
class CompositeValidator(internal val validators: List<Validator>) : Validator() {
    /**
     * All validators run even after an error; list order decides whose error wins.
     */
    override fun validate(text: String): ValidationResult =
        validators.map { it.validate(text) }.firstOrNull { it is ValidationError }
            ?: ValidationSuccess
}
