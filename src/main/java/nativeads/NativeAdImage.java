package nativeads;

/**
 * An image asset of a native ad (its icon, or one of its images in NativeAdMapper).
 */
public class NativeAdImage {
}
