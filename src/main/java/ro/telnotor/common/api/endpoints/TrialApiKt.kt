package ro.telnotor.common.api.endpoints

import java.time.format.DateTimeFormatter

import net.zenvevik.json.FluidJson

import ro.telnotor.common.models.TrialRecord

internal val trialDateFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")

/**
 * Reads the key siteuser_id into siteUserId; time stays a raw long.
 */
internal fun FluidJson.toTrialRecord() = TrialRecord(
    id = get("id").long,
    siteUserId = get("siteuser_id").long,
    time = get("time").long
)
