package locale

/**
 * Holds the provider that AppLocale uses: the JVM's locales.
 */
object LocaleProviderHolder {
    private val provider = LocaleProvider()

    fun get(): PlatformLocaleProvider = provider
}
