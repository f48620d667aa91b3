/*
 * Checks clocking in through Loop. A countdown that runs out posts a new event, and a cancelled
 * one posts nothing. A required location is refused when missing until one is sent, and an answer
 * of the wrong shape becomes a parse failure. The private helpers unwrap loaded results from
 * AppState and build a NewEventRequest from a category, stamped with the current time.
 */
package loop

import api.ApiError
import app.AppState
import app.common.extensions.isErrorCode
import app_state.EventsMsg
import events.EventCategory
import events.Location
import events.NewEventRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import state.State
import stubs.server.StubServer
import units.Timestamp

@RunWith(RobolectricTestRunner::class)
class AttendanceLoopTest {

    /**
     * Both getters cast, so reading them before the matching result has loaded fails the test.
     */
    private val AppState.current get() = (currentEventResult as State.Value).value.event
    private val AppState.categories get() = (allEventCategoriesResult as State.Value).value.eventCategories
    private fun EventCategory.request(location: Location? = null) =
        NewEventRequest(name, id, System.currentTimeMillis(), location, null)

    @Test
    fun aClockInAfterTheCountdownChangesTheCurrentEventItsPairAndTheLatest() {
        val loop = Loop().login("employee@acme.example", "secret1").send(EventsMsg.GetCurrentEvent, EventsMsg.GetLatestEvents)
        val before = loop.state.current.eventCategory.name
        // The first category offers the pair of the current event.
        val first = loop.state.categories.first()
        assertEquals(loop.state.current.pairEvent.name, first.name)

        loop.send(EventsMsg.StartNewEventCountDown(first.request()))
        // The countdown sends its ticks with 1 and then 0 seconds left before anything is posted;
        // seen keeps them in order.
        assertEquals(listOf(1, 0), loop.seen.mapNotNull { (it.first as? EventsMsg.NewEventCountDown)?.seconds })
        // The pending event is cleared once the post succeeds.
        assertNull(loop.state.newEvent)
        val after = loop.state.current.eventCategory.name
        assertEquals(first.name, after)
        assertEquals(StubServer.currentEvent("employee@acme.example"), after)
        // After the clock-in, the first category is the previous current event, because it now
        // offers the pair of the new one.
        assertEquals(before, loop.state.categories.first().name)
        // Latest events are grouped as lists in a map; flattening them and taking the latest
        // attendance time finds the newest entry, which must be the new clock-in.
        val latest = (loop.state.latestEventsResult as State.Value).value.events.values.flatten()
        assertEquals(after, latest.maxByOrNull { it.attendanceEventTime.ms }!!.eventCategory.name)
    }

    @Test
    fun aCancelledCountdownPostsNothing() {
        val loop = Loop().login("boss@acme.example", "secret2").send(EventsMsg.GetCurrentEvent)
        val before = StubServer.currentEvent("boss@acme.example")
        // Without draining, no countdown tick has been reduced yet, so the cancel is reduced
        // first; the drain that follows still handles the queued ticks, and they must post
        // nothing.
        loop.send(EventsMsg.StartNewEventCountDown(loop.state.categories.first().request()), drain = false)
        loop.send(EventsMsg.CancelEventCountDown)
        assertNull(loop.state.newEvent)
        assertTrue(loop.seen.none { it.first is EventsMsg.PostNewEvent || it.first is EventsMsg.PostNewEventFinished })
        assertEquals(before, StubServer.currentEvent("boss@acme.example"))
    }

    @Test
    fun aClockInWithoutTheLocationTheUserMustSendIsRefusedUntilOneIsSent() {
        val loop = Loop().login("field@acme.example", "secret3").send(EventsMsg.GetCurrentEvent)
        val first = loop.state.categories.first()
        loop.send(EventsMsg.StartNewEventCountDown(first.request()))
        // The failure stays on the pending event until the screen has shown it.
        val error = (loop.state.newEvent!!.response as State.Failure).value as ApiError.BadResponse
        // The field account is refused with 406 and missing_location in the body.
        assertTrue(error.isErrorCode(406) && "missing_location" in error.body)
        // Only this acknowledgement clears the failed pending event.
        loop.send(EventsMsg.PostNewEventErrorShown)
        assertNull(loop.state.newEvent)

        loop.send(EventsMsg.StartNewEventCountDown(first.request(Location(48.15, 17.11, 12f, Timestamp(System.currentTimeMillis())))))
        assertEquals(first.name, loop.state.current.eventCategory.name)
        assertEquals(first.name, StubServer.currentEvent("field@acme.example"))
    }

    @Test
    fun anAnswerOfAnotherShapeIsAParseFailureAndTheNextLoadRecovers() {
        val loop = Loop().login("employee@acme.example", "secret1")
        // Loop reads its http field on every reduce and IO run, so swapping it changes the very
        // next request, and keeping the real one allows restoring it.
        val real = loop.http
        // The current event is asked for, but the server answers with the list of latest events.
        loop.http = { request -> real(http.Http.Get(request.url.newBuilder().encodedPath(request.url.encodedPath.replace("current", "latest")).build())) }
        loop.send(EventsMsg.GetCurrentEvent)
        // The failure is a parsing error, not an HTTP error code.
        assertTrue((loop.state.currentEventResult as State.Failure).value is ApiError.Parsing)

        loop.http = real
        // With the real function back, the same message loads normally, so the failure left no
        // state behind.
        loop.send(EventsMsg.GetCurrentEvent)
        assertEquals(StubServer.currentEvent("employee@acme.example"), loop.state.current.eventCategory.name)
    }
}
