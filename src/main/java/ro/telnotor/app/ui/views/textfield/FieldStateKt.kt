/*
 * Creates a FieldStateImpl that survives recomposition and saved-state restoration. On restore
 * only the text comes back, while the preprocessor and validators come from this call's arguments.
 */
package ro.telnotor.app.ui.views.textfield

import androidx.compose.runtime.Composable
import androidx.compose.runtime.saveable.rememberSaveable

@Composable
fun rememberFieldState(
    initialValue: String = "",
    valuePreprocessor: ((old: String, new: String) -> String)? = null,
    validators: ValidatorGroup? = null,
): FieldStateImpl {
    return rememberSaveable(
        saver = FieldStateImpl.saver(
            valuePreprocessor = valuePreprocessor,
            validator = validators,
        )
    ) {
        // initialValue is only used when nothing was saved, and later changes to it are ignored.
        FieldStateImpl(
            initialValue = initialValue,
            valuePreprocessor = valuePreprocessor,
            validator = validators
        )
    }
}

// Every field is validated so each one gets its status updated
fun isFormValid(vararg varArgFields: FieldState): Boolean = varArgFields.fold(true) { acum, field ->
    field.valid && acum
}
