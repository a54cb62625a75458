package app.play.ui;

/** StreamInfo.java
 * Simple data holder for stream metadata.
 */
public class StreamInfo {

    public String url;
    public String imageUrl;
    public String title;
    public String shareUrl;
    /**
     * Stays 0 until set.
     */
    public long durationMs;
}
