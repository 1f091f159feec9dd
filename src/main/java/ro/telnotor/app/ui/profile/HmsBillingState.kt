/*
 * Purchase outcome: Success carries the purchase extras, Error only the code; both override the
 * shared code.
 */
package ro.telnotor.app.ui.profile

open class HmsBillingState(open val code: Int) {
    data class Success(
        override val code: Int,
        val purchaseToken: String,
        val subscriptionId: String,
        val accountFlag: Int,
    ) : HmsBillingState(code)

    data class Error(override val code: Int) : HmsBillingState(code)
}
