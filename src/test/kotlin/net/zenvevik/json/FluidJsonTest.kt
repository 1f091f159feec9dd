/*
 * Tests FluidJson reads, writes and decoding, and NavJsonAdapter's decoding of navigation
 * arguments from a Bundle. Strict reads (long, string, getString, getInt) throw FluidJsonException
 * with the JSON path. Lenient reads (longOrNull, stringOrNull, orNull) give null for a missing
 * value or one of the wrong kind.
 */
package net.zenvevik.json

import android.app.Application
import android.os.Bundle
import kotlinx.serialization.Serializable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ro.telnotor.app.utils.NavJsonAdapter

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FluidJsonTest {

    private val json = FluidJson.parse(
        """{"data": {"id": 7, "user": {"email": "a@b.ro", "free": "Y"}, "items": [1, 2.5, null], "ok": true}}"""
    )

    /**
     * Runs a strict read that is expected to fail and returns the path from its exception, in the
     * $.a.b[i] form.
     */
    private fun errorPath(read: () -> Any?) = assertThrows(FluidJsonException::class.java) { read() }.path.toString()

    @Test
    fun `reads present values in both forms, missing ones as null, and names the path when a strict read fails`() {
        assertEquals(7L, json["data"]["id"].long)
        assertEquals("a@b.ro", json["data"]["user"]["email"].getString())
        assertEquals(2.5, json["data"]["items"][1].double, 0.0)
        assertTrue(json["data"]["ok"].bool)
        assertTrue(json["data"]["items"][2].isNull())
        assertEquals(3, json["data"]["items"].getArray().size)

        assertNull(json["data"]["user"]["name"].getStringOrNull())
        assertNull(json["data"]["missing"]["deeper"].longOrNull)
        // A number read as a string gives null rather than its text.
        assertNull(json["data"]["id"].stringOrNull)
        // 2.5 is not an int, so intOrNull gives null rather than truncating it to 2.
        assertNull(json["data"]["items"][1].intOrNull)
        assertNull(json["data"]["items"][2].orNull)

        assertEquals("$.data.user.name", errorPath { json["data"]["user"]["name"].string })
        // A missing parent does not fail on its own account; the reported path is the whole one
        // requested, down to the missing leaf.
        assertEquals("$.data.missing.deeper", errorPath { json["data"]["missing"]["deeper"].long })
        assertEquals("$.data.id", errorPath { json["data"]["id"].getString() })
        assertEquals("$.data.items[2]", errorPath { json["data"]["items"][2].getInt() })
        // A lookup through a value of the wrong kind fails where that value stands.
        assertEquals("$.data.user.email", errorPath { json["data"]["user"]["email"]["x"].string })
    }

    @Test
    fun `writes land at their path and the adapter decodes the result`() {
        val user = json["data"]["user"]
        // Writes through user change the shared json document, because user was taken from it.
        user["id"] = FluidJson.parse("12")
        user.delete("free")
        json["data"]["items"] += FluidJson.parse("\"x\"")
        // After the append the items are [1, 2.5, null, "x"]. Deleting index 0 leaves [2.5, null,
        // "x"], so "x" sits at index 2.
        json["data"]["items"].delete(0)

        assertEquals(User(12, "a@b.ro"), user.decode<User>())
        // A value set through user keeps its place in the whole document, so its path starts at
        // the root.
        assertEquals("$.data.user.id", user["id"].path.toString())
        assertNull(user["free"].stringOrNull)
        assertEquals("x", json["data"]["items"][2].string)
        // An array does not decode into User, and decodeOrNull gives null instead of throwing.
        assertNull(json["data"]["items"].decodeOrNull<User>())
    }

    @Test
    fun `navigation arguments decode from the back-stack bundle`() {
        val arguments = Bundle().apply { putString("slug", "stiri"); putLong("id", 3); putParcelable("intent", Bundle()) }
        // The Bundle's slug and id fill User's fields, and email keeps its default of null.
        assertEquals(User(3, null, "stiri"), NavJsonAdapter.fromJson<User?>(NavJsonAdapter.wrap(arguments)))
        assertNull(NavJsonAdapter.fromJson<User?>(NavJsonAdapter.wrap<Bundle?>(null)))
        // The nested Bundle stored under "intent" reads as null.
        assertNull(NavJsonAdapter.wrap(arguments)["intent"].orNull)
    }

    @Serializable
    data class User(val id: Long, val email: String? = null, val slug: String? = null)
}
