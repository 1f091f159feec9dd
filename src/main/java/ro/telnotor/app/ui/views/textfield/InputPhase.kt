package ro.telnotor.app.ui.views.textfield

/**
 * Represents the different states of an InputField
 */
internal enum class InputPhase {
    /**
     * The field is focused
     */
    Focused,

    /**
     * The field is not focused and it is still empty
     */
    UnfocusedEmpty,

    /**
     * The field is not focused and there is some text in it
     */
    UnfocusedNotEmpty
}
