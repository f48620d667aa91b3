package reports

/** ID of the {@link Activity}. */
data class ActivityID(
    val id: String,
)
