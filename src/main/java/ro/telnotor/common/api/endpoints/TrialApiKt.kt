package ro.telnotor.common.api.endpoints

import java.time.format.DateTimeFormatter

import net.zenvevik.json.FluidJson

import ro.telnotor.common.models.TrialRecord

internal val trialDateFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")

/**
 * Reads the key siteuser_id into userId; time stays a raw long.
 */
internal fun toTrialRecord(json: FluidJson) = TrialRecord(
    id = json["id"].long,
    userId = json["siteuser_id"].long,
    usedSeconds = json["time"].long
)
