/*
 * Adapts java.util.Locale to PlatformLocale, reporting its BCP 47 language tag and exposing the
 * wrapped locale.
 */
package locale

import java.util.Locale

class JavaLocale(private val javaLocale: Locale) : PlatformLocale {
    override fun getLanguageTag(): String {
        return javaLocale.toLanguageTag()
    }

    fun getJavaLocale(): Locale {
        return javaLocale
    }
}
