package styles;

/**
 * Holder for text styles; the editor only creates it.
 */
public class TextStyleManager {
}
