package reports

// MARK: Custom Domain Models
data class Period(
        val month: Int,
        val year: Int
)
