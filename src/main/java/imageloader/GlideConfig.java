package imageloader;

/**
 * The view tag id the app gives Glide requests, and whether it has been set: it may be set only
 * once, before the first request.
 */
public final class GlideConfig {
    public static boolean initialized;
    public static int tagKey;
}
