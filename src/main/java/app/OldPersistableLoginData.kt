package app

/**
 * Login data in its older form, without domain suffix and password.
 */
data class OldPersistableLoginData(
        val email: String,
        val domain: String,
) {
    fun migrate(): PersistableLoginData = PersistableLoginData(
            email,
            domain,
            ".timeclock.example",
            null,
            null
    )
}
