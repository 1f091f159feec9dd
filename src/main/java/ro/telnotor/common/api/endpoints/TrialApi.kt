/*
 * Reads and writes per-user daily free-time records on the free-time endpoint. A lookup filters by
 * user and date. Creation posts a new record, and editing puts to an existing record's id; both
 * send the same three form fields and map the returned data through toTrialRecord. Dates are
 * formatted with trialDateFormatter and default to today's local date.
 */
package ro.telnotor.common.api.endpoints

import java.time.LocalDate
import javax.inject.Inject
import javax.inject.Singleton
import net.zenvevik.apiclient.formBody
import net.zenvevik.apiclient.get
import net.zenvevik.apiclient.post
import net.zenvevik.apiclient.put
import ro.telnotor.common.api.TelnoTorApiClient
import ro.telnotor.common.models.TrialRecord

@Singleton
class TrialApi @Inject constructor(private val apiClient: TelnoTorApiClient) {

    /**
     * The default date is taken at call time from the system clock and default time zone, so it
     * follows the device's idea of "today".
     */
    suspend fun getTrialRecords(
        userId: Long,
        date: LocalDate = LocalDate.now(),
    ): List<TrialRecord> = apiClient.get(
        path = "free-time",
        params = mapOf(
            "siteuser_id" to userId,
            "date" to date.format(trialDateFormatter),
        )
    ) { it["data"].array.map(::toTrialRecord) }

    /**
     * consumedTime is sent under the field name time, together with the user and date that
     * identify the day.
     */
    suspend fun createTrialRecord(
        userId: Long,
        date: LocalDate = LocalDate.now(),
        consumedTime: Long,
    ): TrialRecord = apiClient.post(
        path = "free-time",
        body = formBody {
            value("siteuser_id", userId)
            value("date", date.format(trialDateFormatter))
            value("time", consumedTime)
        }
    ) { toTrialRecord(it["data"]) }

    /**
     * trialId picks the record in the path. The body still repeats user and date, so an edit also
     * resends those fields with the new time.
     */
    suspend fun editTrialRecord(
        trialId: Long,
        userId: Long,
        date: LocalDate = LocalDate.now(),
        consumedTime: Long,
    ): TrialRecord = apiClient.put(
        path = "free-time/$trialId",
        body = formBody {
            value("siteuser_id", userId)
            value("date", date.format(trialDateFormatter))
            value("time", consumedTime)
        }
    ) { toTrialRecord(it["data"]) }

}
