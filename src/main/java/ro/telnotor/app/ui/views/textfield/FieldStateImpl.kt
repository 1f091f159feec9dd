/*
 * Holds a text field's value and its last validation result in Compose snapshot state, so
 * composables that read either one recompose when it changes. Edits go through onValueChange,
 * where the optional preprocessor can rewrite them. Reading valid runs the validator and stores
 * its result in status.
 */
package ro.telnotor.app.ui.views.textfield

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.Saver

class FieldStateImpl(
    initialValue: String,
    private val valuePreprocessor: ((old: String, new: String) -> String)?,
    var validator: ValidatorGroup?,
) : FieldState {

    override var value: String by mutableStateOf(initialValue)

    override var status: ValidationResult? by mutableStateOf(null)
        private set

    /**
     * Reading this has a side effect: status is overwritten on every access. With no validator,
     * status becomes null and the result is false.
     */
    override val valid: Boolean
        get() {
            status = validator?.validate(value)
            return status is ValidationSuccess
        }

    override fun onValueChange(value: String) {
        this.value = valuePreprocessor?.invoke(this.value, value) ?: value
    }

    companion object {
        /**
         * Returns a saver to be able to "store" or "restore" a FieldState
         *
         * Note that only the value is stored and restored upon saving.
         */
        fun saver(
            valuePreprocessor: ((old: String, new: String) -> String)?,
            validator: ValidatorGroup?,
        ): Saver<FieldStateImpl, *> {
            return Saver(
                save = { it.value },
                restore = {
                    FieldStateImpl(
                        it,
                        valuePreprocessor = valuePreprocessor,
                        validator = validator
                    )
                }
            )
        }
    }
}
