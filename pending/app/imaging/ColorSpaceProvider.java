package app.imaging;

import android.graphics.ColorSpace;

import i8.p_2;

/**
 * Listener event with an empty body; also exposes the Display P3 named colour space.
 */
public final class ColorSpaceProvider implements p_2.a_2 {

    /**
     * Returns the platform constant directly; no ColorSpace instance is built here.
     */
    public static ColorSpace.Named displayP3() { return ColorSpace.Named.DISPLAY_P3; }

	@Override
	public void invoke(Object o) {
        // A null argument passes the cast but makes getClass() throw NullPointerException; an
        // argument of another type throws ClassCastException.
        final o6.b_2 wrapper = (o6.b_2) o;
		wrapper.getClass();
	}
}
