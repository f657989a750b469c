package nativeads;

/**
 * The media (image or video) of a loaded native ad, reported to MediationNativeListener.
 */
public class NativeMediaContent {
}
