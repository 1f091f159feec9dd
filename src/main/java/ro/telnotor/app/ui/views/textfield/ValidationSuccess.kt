/*
 * Single shared outcome returned whenever a validator accepts the text.
 */
package ro.telnotor.app.ui.views.textfield

object ValidationSuccess : ValidationResult()
