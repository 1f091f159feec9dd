/*
 * Shorthand factories; each constructs one validator, passing its message (and, for invalidCode,
 * the code) straight through.
 */
@file:JvmName("ValidatorKt")

package ro.telnotor.app.ui.views.textfield

fun emptyValidator(message: String) = EmptyFieldValidator(message)

fun emailValidator(message: String) = EmailValidator(message)

fun passwordValidator(message: String) = PasswordValidator(message)

fun invalidCode(code: String, message: String) = CodeValidator(code, message)
