package report

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import ui.report.Version

/** The Report tab opens the new summary for a server of version 8.7.1.0 or later, by this comparison. */
class VersionGateTest {

    private val gate = Version("8.7.1.0")

    @Test
    fun fromTheGateOnTheNewSummary() {
        for (v in listOf("8.7.1.0", "8.7.1", "8.7.1.1", "8.7.10", "8.10.0.0", "9"))
            assertTrue(v, Version(v) >= gate)
    }

    @Test
    fun belowTheGateTheOldOne() {
        for (v in listOf("8.7.0.9", "8.7", "8.6.99.99", "7.9.9.9", "8.7.0.10"))
            assertFalse(v, Version(v) >= gate)
    }
}
