/*
 * Converts a user JSON object, and the orders nested under _includes.orders.data, into a User.
 * JvmName fixes the class name that Java callers see.
 */
@file:JvmName("AuthApiKt")

package ro.telnotor.common.api.endpoints

import java.time.format.DateTimeFormatter

import net.zenvevik.json.FluidJson

import ro.telnotor.common.api.toBoolean
import ro.telnotor.common.models.Order
import ro.telnotor.common.models.OrderStatus
import ro.telnotor.common.models.User
import ro.telnotor.common.models.romaniaZoneId
import ro.telnotor.common.utils.orFalse
import ro.telnotor.common.utils.toLocalDateTime

/**
 * Order dates arrive as a date and a second-precision time separated by a space.
 */
private val dateFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")

fun FluidJson.toUser() = User(
    id = get("id").getLong(),
    email = get("email").getString(),
    firstName = get("firstname").getString(),
    lastName = get("lastname").getString(),
    userHash = get("uhash").getString(),
    focusSatId = get("focussatid").getLong(),
    orangeId = get("orangeid").getLong(),
    facebookId = get("fbid").getLong(),
    deletionRequest = get("request_delete").getBoolOrNull().orFalse(),
    orders = get("_includes")["orders"]["data"].getArrayOrNull()?.map {
      Order(
        id = it["id"].getLong(),
        startDate = it["start_date"].getStringOrNull()
          ?.toLocalDateTime(dateFormatter)
          ?.atZone(romaniaZoneId),
        expiryDate = it["expire_on"].getStringOrNull()
          ?.toLocalDateTime(dateFormatter)
          ?.atZone(romaniaZoneId),
        recursive = it["recursive"].toBoolean().orFalse(),
        status = when (it["status"].getIntOrNull()) {
          0 -> OrderStatus.INITIATE
          1 -> OrderStatus.PAID
          2 -> OrderStatus.FINALIZED
          3 -> OrderStatus.CANCELLED
          else -> OrderStatus.UNKNOWN
        },
      )
    }.orEmpty(),
)
