/*
 * Result type carrying the error text when a validation fails.
 */
package ro.telnotor.app.ui.views.textfield

class ValidationError(val errorMsg: String) : ValidationResult()
