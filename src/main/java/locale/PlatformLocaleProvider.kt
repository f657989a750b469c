package locale

/**
 * Source of the platform's locales.
 */
interface PlatformLocaleProvider {
    /** The user's locales, preferred first. */
    fun getLocales(): AppLocaleList

    fun fromLanguageTag(languageTag: String): PlatformLocale
}
