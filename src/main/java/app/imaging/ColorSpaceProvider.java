package app.imaging;

import android.graphics.ColorSpace;

import com.google.android.exoplayer2.util.ListenerSet;

/**
 * Listener event with an empty body; also exposes the Display P3 named colour space.
 */
public final class ColorSpaceProvider implements ListenerSet.Event {

    /**
     * Returns the platform constant directly; no ColorSpace instance is built here.
     */
    public static ColorSpace.Named displayP3() { return ColorSpace.Named.DISPLAY_P3; }

	@Override
	public void invoke(Object o) {
        // A null argument passes the cast but makes getClass() throw NullPointerException; an
        // argument of another type throws ClassCastException.
        final com.google.android.exoplayer2.analytics.AnalyticsListener wrapper = (com.google.android.exoplayer2.analytics.AnalyticsListener) o;
		wrapper.getClass();
	}
}
