/*
 * Persists the chosen AppLanguage name in preferences and maps the language back to a Locale and a
 * flag drawable. Reading the language falls back to the device locale when nothing usable is
 * stored.
 */
package app

import android.content.Context
import android.graphics.drawable.Drawable
import gr.extensions.preferences
import java.util.Locale

private const val languageKey = "selected_language"

fun Context.setLanguage(language: AppLanguage) =
    preferences.putString(languageKey, language.name)

fun Context.getLanguage(): AppLanguage = try {
    // A missing key fails the !! and an unknown name fails valueOf, so both cases end in the
    // catch.
    AppLanguage.valueOf(preferences.getString(languageKey)!!)
} catch (error: Throwable) {
    defaultLanguage
}

val Context.locale: Locale
    get() = when (getLanguage()) {
        AppLanguage.en -> Locale.ENGLISH
        AppLanguage.sk -> Locale("sk", "SK")
        AppLanguage.cs -> Locale("cs", "CZ")
    }

fun Context.languageDrawable(): Drawable = when (getLanguage()) {
    AppLanguage.en -> resources.getDrawable(com.bribetra.fingera.R.drawable.gb, null)
    AppLanguage.sk -> resources.getDrawable(com.bribetra.fingera.R.drawable.sk, null)
    AppLanguage.cs -> resources.getDrawable(com.bribetra.fingera.R.drawable.cz, null)
}

/**
 * Any other device language, for example "de", maps to English.
 */
private val defaultLanguage: AppLanguage
    get() = when (Locale.getDefault().language) {
        "sk" -> AppLanguage.sk
        "cs" -> AppLanguage.cs
        else -> AppLanguage.en
    }
