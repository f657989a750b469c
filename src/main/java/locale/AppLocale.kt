package locale

/**
 * Wraps a [PlatformLocale]; equality, hash code and string form follow its language tag.
 */
class AppLocale(private val platformLocale: PlatformLocale) {

    /**
     * Resolves the tag through the provider registered in LocaleProviderHolder.
     */
    constructor(languageTag: String) : this(LocaleProviderHolder.get().fromLanguageTag(languageTag))

    fun getPlatformLocale(): PlatformLocale {
        return platformLocale
    }

    /**
     * Returns the language tag of the wrapped platform locale.
     */
    fun getLanguageTag(): String {
        return platformLocale.getLanguageTag()
    }

    override fun equals(other: Any?): Boolean {
        if (other == null) return false
        if (other !is AppLocale) return false
        // Equal whenever language tags match, even if the wrapped platform objects differ.
        return this === other || getLanguageTag() == other.getLanguageTag()
    }

    override fun hashCode(): Int {
        return getLanguageTag().hashCode()
    }

    override fun toString(): String {
        return getLanguageTag()
    }

    companion object LocaleFactory {
        val default: AppLocale
            get() {
                // Re-read on every access: the provider's first locale at that moment.
                return LocaleProviderHolder.get().getLocales()[0]
            }
    }
}
