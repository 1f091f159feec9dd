/*
 * Shared contract: validate text into a result, and combine groups with +.
 */
package ro.telnotor.app.ui.views.textfield

interface ValidatorGroup {

    fun validate(text: String): ValidationResult

    operator fun plus(other: ValidatorGroup): ValidatorGroup
}
