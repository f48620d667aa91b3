/*
 * Lists the three app languages; App maps each one to a Language request header.
 */
package app

enum class AppLanguage {
    en, sk, cs
}
