/*
 * Checks the user, subscription, favourites and billing services against the backend server, each
 * test inside services.run so the looper keeps delivering results. The backend's accounts decide
 * the outcomes. One login has an active order, another has none, and the anonymous login has no
 * account. tearDown stops the backend after each test.
 */
package ro.telnotor.common.services

import android.app.Application
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ro.telnotor.common.api.endpoints.OrdersApi
import ro.telnotor.common.services.billing.GmsBillingService
import ro.telnotor.common.services.billing.KEY_PRODUCT_ID

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UserServicesTest {

    private val services = Services()
    private val userService = services.userService

    @After
    fun tearDown() = services.stop()

    @Test
    fun `login loads the user`() = services.run {
        userService.login("abonat@tvapp.example", "parola123")
        // userState may hold other states first, so the test waits for the first UserInfo instead
        // of reading the current value.
        val user = userService.userState.filterIsInstance<UserState.UserInfo>().first().user
        assertEquals("abonat@tvapp.example", user.email)
        assertTrue(userService.loggedIn)
    }

    @Test
    fun `the subscription status comes from the user's active order`() = services.run {
        val status = services.subscriptionStatusService.subscriptionStatusFlow
        userService.loginAnonymous()
        assertSame(SubscriptionStatus.Anonymous, status.first())
        userService.login("gratuit@tvapp.example", "parola123")
        assertTrue(status.first() is SubscriptionStatus.NotSubscribed)
        userService.login("abonat@tvapp.example", "parola123")
        // The backend's subscribed account holds an active order with this id.
        assertEquals(9001L, (status.first() as SubscriptionStatus.Subscribed).order.id)
    }

    @Test
    fun `favourites are added, listed and deleted`() = services.run {
        userService.login("abonat@tvapp.example", "parola123")
        val favorites = services.favoritesService
        // The list is read once before adding. The later reads wait with a predicate for the
        // non-empty and then the empty list, so an older list emitted first does not fail the
        // assert.
        favorites.getFavoritesFlow().first()
        val id = favorites.addFavorite(3)
        assertEquals(listOf(3L), favorites.getFavoritesFlow().first { it.isNotEmpty() }.map { it.show.id })
        favorites.deleteFavorites("$id")
        assertEquals(emptyList<Any>(), favorites.getFavoritesFlow().first { it.isEmpty() })
    }

    @Test
    fun `a purchase places an order that leaves the user unsubscribed`() = services.run {
        userService.login("gratuit@tvapp.example", "parola123")
        val billing = GmsBillingService(OrdersApi(services.apiClient), services.appStorage, userService)
        // UNDISPATCHED starts collecting before onPurchasesUpdated runs, so the emission from
        // placing the order cannot be missed.
        val placed = async(start = CoroutineStart.UNDISPATCHED) { billing.subscribeFlow.first() }
        billing.onPurchasesUpdated(
            BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build(),
            mutableListOf(Purchase("""{"productId": "telnotor_monthly", "purchaseToken": "play-token-1"}""", "")),
        )
        placed.await()
        // Once the order is placed the stored product id is gone, yet a reload still reports the
        // user as not subscribed.
        assertNull(services.appStorage[KEY_PRODUCT_ID])
        userService.reloadUser()
        assertTrue(services.subscriptionStatusService.subscriptionStatusFlow.first() is SubscriptionStatus.NotSubscribed)
    }
}
