package app

import api.addHttpAndSuffix

data class PersistableLoginData(
        val email: String,
        /** This is the custom part of the url that the user entered */
        val domain: String,
        /** This is the fixed part of the url */
        val domainSuffix: String,
        val password: String?,
        val useFingerLogin: Boolean?
) {
    val url: String
        get() = domain.addHttpAndSuffix(domainSuffix)
}
