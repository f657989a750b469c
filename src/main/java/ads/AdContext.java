package ads;

/**
 * The response an ad came from, kept by NativeAdMapper as its response info.
 */
public class AdContext {
}
