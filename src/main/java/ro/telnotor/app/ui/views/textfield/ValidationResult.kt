/*
 * Closed root type for validation outcomes: success, or error with message.
 */
package ro.telnotor.app.ui.views.textfield

sealed class ValidationResult
