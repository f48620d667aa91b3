package users

import androidx.recyclerview.widget.RecyclerView
import com.bribetra.fingera.R
import harness.AppDriver
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.StubServer

/** With more users than a page holds, scrolling to the load-more row fetches the next page. */
@RunWith(RobolectricTestRunner::class)
class UsersPagingTest {
    @Test
    fun loadsNextPage() {
        AppDriver.server
        (1..21).forEach { StubServer.addUser("worker$it@acme.example", "Worker", "No$it") }
        val d = usersOverview()
        val list = d.view<RecyclerView>(R.id.users_list)
        // A full first page and the load-more row.
        assertEquals(21, list.adapter!!.itemCount)

        list.scrollToPosition(20)
        d.waitUntil("the next page") { list.adapter!!.itemCount == 25 }
        list.scrollToPosition(24)
        d.settle()
        assert("Worker No21" in d.visibleText())
    }
}
