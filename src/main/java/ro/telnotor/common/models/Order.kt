/*
 * Decides from an order's status and dates whether it is cancelled or active now, taking now in
 * Bucharest time.
 */
package ro.telnotor.common.models

import java.time.ZoneId
import java.time.ZonedDateTime

val romaniaZoneId: ZoneId = ZoneId.of("Europe/Bucharest")

data class Order(
    val id: Long,
    val startDate: ZonedDateTime?,
    val expiryDate: ZonedDateTime?,
    val recursive: Boolean,
    val status: OrderStatus
) {
    fun isCancelled(): Boolean {
        return when (status) {
            OrderStatus.CANCELLED -> true
            else -> false
        }
    }

    // Finalized or cancelled orders count as active while "now" (Romania time, plus ten minutes)
    // lies between the start and expiry dates.
    fun isActive(): Boolean {
        // INITIATE, PAID and UNKNOWN orders are never active, whatever their dates.
        return when (status) {
            OrderStatus.CANCELLED, OrderStatus.FINALIZED -> {
                // The ten-minute shift makes an order starting at 12:05 active from 11:56 on,
                // since 11:58 is compared as 12:08, and ends activity ten minutes before expiry.
                val nowRomaniaTimeWithTenMinutesDifference: ZonedDateTime =
                    ZonedDateTime.now().withZoneSameInstant(romaniaZoneId).plusMinutes(10L)
                // Both comparisons are strict, and a null date gives false.
                if (startDate != null && expiryDate != null && nowRomaniaTimeWithTenMinutesDifference.isAfter(
                        startDate
                    ) &&
                    nowRomaniaTimeWithTenMinutesDifference.isBefore(
                        expiryDate
                    )
                ) {
                    true
                } else {
                    false
                }
            }

            else -> false
        }
    }
}
