package locale

/**
 * An ordered list of locales, preferred first.
 */
class AppLocaleList(private val locales: List<AppLocale>) {
    operator fun get(index: Int): AppLocale = locales[index]
}
