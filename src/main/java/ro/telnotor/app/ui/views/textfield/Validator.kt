/*
 * Base validator whose plus chains it with another group, keeping this one first.
 */
package ro.telnotor.app.ui.views.textfield

abstract class Validator : ValidatorGroup {

    /**
     * Other groups that are neither kind make plus throw AssertionError.
     */
    override operator fun plus(other: ValidatorGroup): ValidatorGroup =
        when (other) {
            is Validator -> CompositeValidator(listOf(this, other))
            is CompositeValidator -> CompositeValidator(listOf(this) + other.validators)
            else -> throw AssertionError()
        }
}
