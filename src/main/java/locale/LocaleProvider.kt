/*
 * Backs locales with java.util.Locale: the list holds only the JVM default locale, and tags are
 * parsed by Locale.forLanguageTag.
 */
package locale

import java.util.Locale

class LocaleProvider : PlatformLocaleProvider {
    override fun getLocales(): AppLocaleList {
        return AppLocaleList(listOf(AppLocale(JavaLocale(Locale.getDefault()))))
    }

    override fun fromLanguageTag(languageTag: String): PlatformLocale {
        return JavaLocale(Locale.forLanguageTag(languageTag))
    }
}
