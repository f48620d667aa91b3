/*
 * Runs the admin-side messages through Loop as the boss account. Each send returns only after
 * every IO it started has answered, so the state is read straight afterwards. The tests cover the
 * user list with search and paging, a profile with its superiors and the account's rights and
 * groups, and saving a profile. They also cover clocking in for another user, face identification,
 * and reading a scanned document. Each test logs in with a fresh Loop.
 */
package loop

import android.graphics.Bitmap
import android.net.Uri
import app.AppState
import app.UserId
import app.common.extensions.isErrorCode
import app.core.user.GroupId
import app.core.user.Right
import app.core.user.SuperiorsMsg
import app.core.user.UserAccountMsg
import app.core.user.UserOnboardingMsg
import app.core.user.UserProfileMsg
import app.ui.registration.DocumentAdviceCountry
import app_state.EventsMsg
import events.NewEventRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import state.NetworkData
import state.State
import stubs.server.StubServer
import users.Query
import users.RegistrationMsg
import users.UsersMsg
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AdminLoopTest {

    /**
     * Ids as the stub server numbers its users; the employee login answers with id 1, and 2 is
     * among 1's superiors.
     */
    private val eva = UserId("1")
    private val demo = UserId("4")
    /**
     * Unwraps a loaded value; any other NetworkData state, or null, fails the test with an
     * exception.
     */
    private fun <A> NetworkData<A>?.value() = (this as NetworkData.Value).value
    private fun boss() = Loop().login("boss@acme.example", "secret2")

    @Test
    fun theUsersPageSearchesAndPagesAndOpensAProfileWithItsChoices() {
        val boss = boss().send(UsersMsg.GetUsers(Query("")), UsersMsg.GetUsers(Query("eva")))
        // Scrolling to the end of the first page asks for the next one.
        boss.send(UsersMsg.LoadMoreUsers(Query("")))
        val all = boss.state.users[Query("")] as NetworkData.Value
        // After one extra page the empty query holds as many users as the stub server has, and
        // loadMore reports nothing more to fetch.
        assertEquals(StubServer.userEmails().size, all.value.size)
        assertEquals(false, all.loadMore!!.canLoadMore)
        assertEquals(listOf("Eva"), boss.state.users[Query("eva")].value().map { it.name })

        boss.send(UserProfileMsg.GetUserProfile(eva), SuperiorsMsg.GetSuperiors(eva), UserAccountMsg.GetUserAccount)
        val profile = boss.state.userProfile[eva].value()
        assertEquals("Boris" to "Office", profile.superior!!.firstName to profile.group!!.name)
        assertTrue(boss.state.superiors[eva].value().superiors.any { it.userId == UserId("2") })
        val account = boss.state.userAccount.value()
        // The boss account holds every Right value there is.
        assertTrue(account.rights.containsAll(Right.values().toList()))
        assertEquals(listOf("Office", "Field", "Management"), account.groups.map { it.name })
    }

    @Test
    fun aSavedProfileIsFetchedAgainFromTheServer() {
        val boss = boss().send(UserProfileMsg.GetUserProfile(demo), UserAccountMsg.GetUserAccount)
        val field = boss.state.userAccount.value().groups.first { it.groupId == GroupId(2) }
        val profile = boss.state.userProfile[demo].value()
        boss.send(UserOnboardingMsg.PutUserMsg(profile.copy(lastName = "Tester", group = field, collectGps = true), null))
        // A finished save leaves putUser at Null; the values checked below come from the profile
        // the loop loaded afterwards, not from the copy that was sent.
        assertEquals(NetworkData.Null, boss.state.putUser)
        val saved = boss.state.userProfile[demo].value()
        assertEquals(Triple("Tester", "Field", true), Triple(saved.lastName, saved.group!!.name, saved.collectGps))
    }

    @Test
    fun anAssistedClockInChangesTheUsersStateAndItsEntryGoes() {
        val boss = boss().send(UserProfileMsg.GetUserState(eva), UserProfileMsg.GetUserCategories(eva))
        // The pair of the user's state is used as the category name of the assisted clock-in.
        val pair = boss.state.userState[eva].value().pairEvent.name
        val first = boss.state.userCategories[eva].value().first()
        boss.send(EventsMsg.ClockingStartNewEventCountDown(eva, NewEventRequest(pair, first.id, System.currentTimeMillis(), null, null)))
        // The success shows only in an intermediate state, because the entry is removed once the
        // clock-in is done, so seen is searched instead of the final state.
        assertTrue(boss.seen.any { it.second.clockingNewEvent[eva]?.response is State.Value })
        assertTrue(boss.state.clockingNewEvent.isEmpty())
        // The stub now holds the pair as the current event of the employee login, which is user 1.
        assertEquals(pair, StubServer.currentEvent("employee@acme.example"))
        boss.send(UserProfileMsg.RefreshUserState(eva))
        assertEquals(pair, boss.state.userState[eva].value().currentEvent.name)

        // A face that no user has is not recognized.
        boss.send(UserProfileMsg.FaceIdentifyUser("bm90IGEgZmFjZQ=="))
        assertTrue((boss.state.clockingFaceIdentify as NetworkData.Failure).value.isErrorCode(404))
    }

    @Test
    fun aScannedDocumentIsEncodedAndReadByTheOcr() {
        val boss = boss().send(RegistrationMsg.SelectAdviceCountry(DocumentAdviceCountry.SVK))
        // The chosen country is kept in the persistent part of state.
        assertEquals(DocumentAdviceCountry.SVK, boss.state.persistentSelectedDocumentAdviceCountry)

        val scan = File(RuntimeEnvironment.getApplication().cacheDir, "scan.png")
        // A blank 400×250 PNG is written to the cache dir, so the encode step has a real file URI
        // to read.
        scan.outputStream().use { Bitmap.createBitmap(400, 250, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        boss.send(RegistrationMsg.EncodeDocumentImage(Uri.fromFile(scan).toString()))
        // As with the clock-in, the OCR result is found only in an intermediate state; the final
        // state has documentOcr back at Null.
        val ocr = boss.seen.firstNotNullOf { (it.second.documentOcr as? NetworkData.Value)?.value }
        assertEquals(setOf("given_names", "surname", "date_of_birth"), ocr.fields.keys)
        assertEquals(NetworkData.Null, boss.state.documentOcr)
    }
}
