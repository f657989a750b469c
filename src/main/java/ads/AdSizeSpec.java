package ads;

/**
 * The ad size a native request asked for, kept by NativeAdapterConfig.
 */
public class AdSizeSpec {
}
