package options;

/**
 * The video settings of a request, handed out by ExtendedAdRequest.
 */
public class VideoOptions {
}
