/*
 * Keeps a text field's value in Compose state and can filter each edit; only the string is saved
 * for restore.
 */
package ro.telnotor.app.ui.views

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.setValue

class FieldStateImpl(initialValue: String, private val valuePreprocessor: ((String, String) -> String?)?) : FieldState {
    override var value: String by mutableStateOf(initialValue)

    override fun onValueChange(value: String) {
        // The preprocessor gets the old text, then the new text; a null result keeps the new text
        // unchanged.
        val next = when(val processor = valuePreprocessor) {
            null -> value
            else -> processor(this.value, value) ?: value
        }

        this.value = next
    }

    companion object {
        /**
         * The preprocessor is not saved, so restore reuses the one passed here.
         */
        fun saver(valuePreprocessor: ((String, String) -> String?)?): Saver<FieldStateImpl, *> {
            return Saver(
                save = { it.value },
                restore = { FieldStateImpl(it, valuePreprocessor) }
            )
        }
    }
}
