// Backend stand-in: accounts. Logins (e-mail, FocusSat, Facebook, Orange), registration, e-mail
// confirmation, password recovery, the user with orders, service and TV codes, app rating, the
// version check, orders, free-time trial records, contact messages and the newsletter.
package stubs.backend

import java.time.LocalDate
import java.time.ZoneOffset

fun userJson(u: User) = mapOf(
    "id" to u.id,
    "email" to u.email,
    "firstname" to u.firstname,
    "lastname" to u.lastname,
    "uhash" to u.uhash,
    "focussatid" to u.focussatid,
    "orangeid" to u.orangeid,
    "fbid" to u.fbid,
    "request_delete" to u.requestDelete,
    "_includes" to mapOf("orders" to mapOf("data" to u.orders.map { orderJson(it) })),
)

fun orderJson(o: Order) = mapOf(
    "id" to o.id,
    "package_id" to o.packageId,
    "status" to o.status,
    "start_date" to o.start.format(dateTime),
    "expire_on" to o.end.format(dateTime),
    "recursive" to if (o.recursive) "Y" else "N",
)

private fun Call.authResponse(user: User) = mapOf("data" to mapOf("token" to store.login(user), "user" to userJson(user)))

/** A new confirmation link for [user]; earlier ones stop working. */
private fun Call.mailConfirmation(user: User) {
    store.confirmLinks.values.filter { it.userId == user.id }.forEach { it.live = false }
    val ehash = store.secret(32)
    store.confirmLinks[ehash] = Link(user.id, now())
    user.lastConfirmationMail = now()
    store.mails.add(Mail(user.email, "confirm", "${req.base}confirmare-cont?ehash=$ehash"))
}

/** The account linked to a single sign-on id, created (confirmed, without password) on first use. */
private fun Call.ssoUser(provider: String, id: Long, find: (User) -> Long, link: User.() -> Unit): User =
    store.users.values.firstOrNull { find(it) == id } ?: User(
        store.nextId(), "$provider-$id@sso.tvapp.example", null, provider.replaceFirstChar { it.uppercase() }, "$id", true, store.secret(32),
    ).apply(link).also { store.users[it.id] = it }

private fun versionParts(v: String) = v.split(".").map { it.toIntOrNull() ?: 0 }

private fun older(a: String, b: String): Boolean {
    val (x, y) = versionParts(a) to versionParts(b)
    for (i in 0 until maxOf(x.size, y.size)) {
        val d = x.getOrElse(i) { 0 } - y.getOrElse(i) { 0 }
        if (d != 0) return d < 0
    }
    return false
}

fun Router.authRoutes() {
    post("auth/login", public = true) {
        val user = store.userByEmail(req.str("email"))
        if (user?.password == null || user.password != req.str("password")) {
            throw ApiError(401, "invalid_credentials", "Wrong e-mail or password")
        }
        if (!user.confirmed) throw ApiError(403, "unconfirmed_user", "The e-mail address is not confirmed yet", user.email)
        authResponse(user)
    }

    post("auth/login-focussat", public = true) {
        authResponse(ssoUser("focussat", req.long("focussat_id"), { it.focussatid }) { focussatid = req.long("focussat_id") })
    }

    post("auth/oauth", public = true) {
        when (req.str("provider")) {
            "facebook" -> {
                val fbid = req.long("token")
                val user = store.users.values.firstOrNull { it.fbid == fbid }
                    ?: req.opt("email")?.let { store.userByEmail(it) }?.also {
                        if (it.password != null) throw ApiError(409, "password_required", "This account signs in with a password", it.email)
                        it.fbid = fbid
                    }
                    ?: throw ApiError(401, "invalid_credentials", "No account for this Facebook user")
                authResponse(user)
            }
            "orange" -> authResponse(ssoUser("orange", req.long("token"), { it.orangeid }) { orangeid = req.long("token") })
            else -> throw ApiError(400, "invalid_provider", "Unknown provider")
        }
    }

    post("register", public = true) {
        val email = req.str("email").trim()
        if (!Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+").matches(email)) throw ApiError(400, "invalid_email", "Not an e-mail address")
        val password = req.opt("password")
        val fbid = req.longOrNull("fbid")
        if (password == null && fbid == null) throw ApiError(400, "missing_field", "A password is required")
        val existing = store.userByEmail(email)
        if (existing != null) {
            if (password != null) throw ApiError(409, "existing_account", "An account with this e-mail exists", existing.email)
            if (existing.password != null) throw ApiError(409, "password_required", "This account signs in with a password", existing.email)
            if (existing.fbid != 0L && existing.fbid != fbid) throw ApiError(409, "existing_account", "An account with this e-mail exists", existing.email)
            existing.fbid = fbid!!
            return@post mapOf("data" to mapOf("user" to userJson(existing)))
        }
        // A Facebook registration comes with a confirmed address; a password one gets a link to confirm.
        val user = User(store.nextId(), email, password, req.str("firstname"), req.str("lastname"), password == null, store.secret(32))
        fbid?.let { user.fbid = it }
        if (req.opt("newsletter") == "Y") user.newsletter = 1
        store.users[user.id] = user
        if (!user.confirmed) mailConfirmation(user)
        mapOf("data" to mapOf("user" to userJson(user)))
    }

    post("auth/password-recovery", public = true) {
        val user = store.userByEmail(req.str("email"))?.takeUnless { it.anonymous }
            ?: throw ApiError(404, "not_found", "No account with this e-mail")
        val v = store.secret()
        val link = Link(user.id, now())
        store.resetLinks[v] = link
        store.mails.add(Mail(user.email, "password", "${req.base}resetare-parola?h=${user.uhash}&t=${link.issued.toEpochSecond(ZoneOffset.UTC)}&v=$v"))
        mapOf("data" to mapOf("email" to user.email))
    }

    post("update-password", public = true) {
        val password = req.str("new_password")
        if (password != req.str("confirm_password")) throw ApiError(400, "password_mismatch", "The passwords differ")
        val uhash = req.opt("uhash")
        val user = if (uhash == null) {
            caller?.takeUnless { it.anonymous } ?: throw ApiError(401, "unauthorized", "Sign in or use the link from the e-mail")
        } else {
            val user = store.users.values.firstOrNull { it.uhash == uhash } ?: throw ApiError(404, "not_found", "Unknown link")
            val link = store.resetLinks[req.str("v")]?.takeIf { it.userId == user.id && "${it.issued.toEpochSecond(ZoneOffset.UTC)}" == req.str("t") }
                ?: throw ApiError(404, "not_found", "Unknown link")
            if (!link.live || link.issued.plusHours(store.setting("reset_link_hours")).isBefore(now())) {
                throw ApiError(410, "link_expired", "The link has expired", user.email)
            }
            link.live = false
            user
        }
        user.password = password
        mapOf("data" to mapOf("email" to user.email))
    }

    post("siteusers/confirm-new-email", public = true) {
        val link = store.confirmLinks[req.str("ehash")] ?: throw ApiError(404, "not_found", "Unknown link")
        val user = store.users.getValue(link.userId)
        if (user.confirmed) throw ApiError(409, "email_already_validated", "The e-mail address is already confirmed", user.email)
        if (!link.live || link.issued.plusHours(store.setting("confirmation_link_hours")).isBefore(now())) {
            throw ApiError(410, "link_expired", "The link has expired", user.email)
        }
        user.confirmed = true
        link.live = false
        mapOf("data" to mapOf("user" to userJson(user)))
    }

    get("auth/send-confirmation-email", public = true) {
        val user = store.userByEmail(req.str("email")) ?: throw ApiError(404, "not_found", "No account with this e-mail")
        if (user.confirmed) throw ApiError(409, "email_already_validated", "The e-mail address is already confirmed", user.email)
        val last = user.lastConfirmationMail
        if (last != null && last.plusSeconds(store.setting("resend_after_seconds")).isAfter(now())) {
            throw ApiError(429, "too_early", "Wait before asking for another e-mail", user.email)
        }
        mailConfirmation(user)
        mapOf("data" to mapOf("email" to user.email))
    }

    get("siteusers/me") { mapOf("data" to userJson(viewer())) }

    post("servicecodes") {
        val user = self("siteuser_id")
        val code = generateSequence { (100000 + java.util.Random().nextInt(900000)).toString() }.first { it !in store.serviceCodes }
        store.serviceCodes[code] = user.id
        mapOf("data" to mapOf("code" to code, "siteuser_id" to user.id, "model" to req.opt("model"), "app_version" to req.opt("app_version")))
    }

    post("siteuser-rating") {
        val rating = req.str("data").toIntOrNull()?.takeIf { it in 1..5 } ?: throw ApiError(400, "invalid_field", "A rating is 1 to 5")
        store.appRatings[member().id] = rating
        mapOf("data" to mapOf("rating" to rating))
    }

    get("devices-external") {
        val token = store.secret()
        store.deviceLinks[token] = member().id
        mapOf("url" to token)
    }

    put("tvcodes/{code}") {
        val code = req.segments[1]
        val user = member()
        if (code !in store.tvCodes) throw ApiError(404, "invalid_code", "Unknown TV code")
        store.tvCodes[code]?.let { if (it != user.id) throw ApiError(409, "code_used", "The TV code is already used") }
        store.tvCodes[code] = user.id
        mapOf("data" to mapOf("code" to code, "siteuser_id" to user.id))
    }

    post("api-version", public = true) {
        if (req.header("Platform") == null) throw ApiError(400, "missing_platform", "The Platform header is required")
        val version = req.str("version")
        val update = store.settings.obj("update")
        mapOf(
            "data" to when {
                older(version, store.settings.str("min_version")) -> update - "skipButtonText"
                older(version, store.settings.str("latest_version")) -> update
                else -> null
            }
        )
    }

    post("orders") {
        val user = self("siteuser_id")
        val pack = store.settings.list("packages").firstOrNull { it.long("id") == req.long("package_id") }
            ?: throw ApiError(404, "not_found", "Unknown package")
        if (req.long("package_to_payment_option_id") !in pack.array("payment_options").longs()) {
            throw ApiError(400, "invalid_field", "The payment option is not offered for this package")
        }
        val token = req.str("token_id")
        // The stand-in has no store to verify a purchase with, so an order stays INITIATE (0): it
        // is recorded but makes no subscription.
        val order = user.orders.firstOrNull { it.tokenId == token }
            ?: Order(store.nextId(), pack.long("id"), 0, now(), now().plusDays(pack.long("days")), req.flag("recursive"), token)
                .also { user.orders.add(it) }
        mapOf("data" to orderJson(order))
    }

    get("free-time") {
        if (viewer().anonymous) return@get mapOf("data" to emptyList<Any>())
        val user = self("siteuser_id")
        val date = req.str("date")
        mapOf("data" to store.trials.filter { it.userId == user.id && it.date == date }.map { trialJson(it) })
    }

    post("free-time") {
        val user = self("siteuser_id")
        val date = trialDate()
        val time = req.long("time").coerceAtLeast(0)
        // One record per user and day: asking again returns the day's record as it stands.
        val record = store.trials.firstOrNull { it.userId == user.id && it.date == date }
            ?: Trial(store.nextId(), user.id, date, time).also { store.trials.add(it) }
        mapOf("data" to trialJson(record))
    }

    put("free-time/{id}") {
        val user = self("siteuser_id")
        val record = store.trials.firstOrNull { it.id == pathLong(1) && it.userId == user.id }
            ?: throw ApiError(404, "not_found", "No such free-time record")
        record.date = trialDate()
        // Used time only grows: a smaller value does not give seconds back.
        record.time = maxOf(record.time, req.long("time"))
        mapOf("data" to trialJson(record))
    }

    post("zendesk/sendMessage") {
        val ticket = mapOf(
            "subject" to req.str("subject"), "email" to req.str("email"), "description" to req.str("description"),
            "make" to req.opt("make"), "model" to req.opt("model"), "device_type" to req.opt("device_type"),
            "os_name" to req.opt("os_name"), "os_version" to req.opt("os_version"), "siteuser_id" to viewer().id.toString(),
        )
        if (ticket["subject"] == "Request delete") member().requestDelete = true
        store.tickets.add(ticket)
        mapOf("data" to mapOf("ticket_id" to store.tickets.size))
    }

    get("nl-subscribe-reminder/show_box") { mapOf("data" to if (viewer().newsletter == null) 1 else 0) }

    post("nl-subscribe-reminder") {
        val status = req.str("status").toIntOrNull()?.takeIf { it in 0..1 } ?: throw ApiError(400, "invalid_field", "status is 1 or 0")
        viewer().newsletter = status
        mapOf("data" to mapOf("status" to status))
    }
}

private fun Call.trialDate(): String = req.str("date").also {
    runCatching { LocalDate.parse(it) }.getOrElse { throw ApiError(400, "invalid_field", "date is yyyy-MM-dd") }
}

private fun trialJson(t: Trial) = mapOf("id" to t.id, "siteuser_id" to t.userId, "date" to t.date, "time" to t.time)
