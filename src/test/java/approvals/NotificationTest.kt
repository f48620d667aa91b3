/*
 * Feeds push messages straight into NotificationService and inspects the notifications it posts
 * through Robolectric's shadows. After login it waits until the device token is subscribed on
 * StubServer. A create message for the pending vacation must give a notification with a title, a
 * channel, an immutable content intent and a three-screen back stack. Sending that intent opens
 * the approval detail, and a resolve message leads to the plain request detail over the main
 * screen.
 */
package approvals

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import app.NotificationService
import com.google.firebase.messaging.FirebaseMessaging
import harness.AppDriver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer
import ui.MainActivity
import ui.demands.DemandDetailActivity
import ui.demands.DemandDetailApprovalActivity
import ui.inbox.InboxActivity

@RunWith(RobolectricTestRunner::class)
class NotificationTest {
    private fun deliver(action: String, id: Long, title: String) {
        // The data a push would carry: type, action, the request id as a string, title and
        // message.
        val message = Intent("com.google.firebase.MESSAGING_EVENT")
            .putExtra("type", "TimeOffRequest").putExtra("action", action).putExtra("id", "$id")
            .putExtra("title", title).putExtra("message", "Eva Employee: Vacation")
        // The service is built and started with the intent directly, so no messaging backend is
        // involved.
        Robolectric.buildService(NotificationService::class.java, message).create().startCommand(0, 1)
    }

    @Test
    fun aPushMessageBecomesANotificationThatOpensTheRightDetail() {
        val app = AppDriver().boss()
        app.waitUntil("the token subscription") { StubServer.notificationToken("boss@acme.example") != null }
        // The subscribed token must be the one FirebaseMessaging reports.
        assertEquals(FirebaseMessaging.getInstance().token.result, StubServer.notificationToken("boss@acme.example"))

        val trip = StubServer.requests().single { it.requester == "employee@acme.example" && it.category == "Vacation" && it.status == "pending" }
        deliver("create", trip.id, "New request")
        val notifications = RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val manager = shadowOf(notifications)
        // single() also asserts that this is the only notification so far.
        val created = manager.allNotifications.single()
        assertEquals("New request", shadowOf(created).contentTitle)
        assertTrue(notifications.getNotificationChannel(created.channelId) != null)
        assertTrue(created.contentIntent.isImmutable)
        val stack = shadowOf(created.contentIntent).savedIntents.map { it.component!!.className }
        assertEquals(listOf(MainActivity::class, InboxActivity::class, DemandDetailApprovalActivity::class).map { it.java.name }, stack)

        // A tap opens the approval detail over the inbox and the main screen
        created.contentIntent.send()
        app.follow().waitUntil("the request") { "Family trip" in app.visibleText() }
        assertTrue(app.activity is DemandDetailApprovalActivity)

        deliver("resolve", trip.id, "Request resolved")
        // Picked by title, because an unfiltered single() would fail if the create notification is
        // still listed.
        val resolved = manager.allNotifications.single { shadowOf(it).contentTitle == "Request resolved" }
        assertEquals(listOf(MainActivity::class.java.name, DemandDetailActivity::class.java.name),
            shadowOf(resolved.contentIntent).savedIntents.map { it.component!!.className })
    }
}
