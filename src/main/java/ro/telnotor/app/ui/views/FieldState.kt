/*
 * The contract for a text field's current value and its change handler.
 */
package ro.telnotor.app.ui.views

interface FieldState {
    var value: String
    fun onValueChange(value: String)
}
