package app.transcode;

import java.util.ArrayList;

/**
 * A registry of {@link Transcoder}s that can be used to find a {@link
 * Transcoder} from one class to another.
 */
public final class TranscoderRegistry {
    /**
     * Entries are searched in insertion order, and the first match wins.
     */
    public final ArrayList<Entry<?, ?>> transcoders = new ArrayList<>();

    /**
     * Returns the {@link Transcoder} for converting from a given decoded data class, to
     * a given transcoded data class.
     *
     * @param fromk The class of the decoded data to convert from.
     * @param tok   The class of the transcoded data to convert to.
     */
    public final synchronized <Z, R> Transcoder<Z, R> getTranscoder(Class<Z> fromk, Class<R> tok) {
        // When the source type already is the target type, the identity transcoder is returned and
        // the list is never consulted.
        if (tok.isAssignableFrom(fromk)) {
            @SuppressWarnings("unchecked") // Casting to 'Transcoder<Z, R>' is safe because Z is assignable to R.
                    Transcoder<Z, R> result = (Transcoder<Z, R>) IdentityTranscoder.INSTANCE;
            return result;
        }
        for (Entry<?, ?> entry : transcoders) {
            // An entry matches if it accepts a supertype of fromk and produces a subtype of tok.
            // For example, a Drawable-to-byte[] entry serves BitmapDrawable-to-byte[].
            if (entry.dataClass.isAssignableFrom(fromk)
                    && tok.isAssignableFrom(entry.transcodedClass)) {
                @SuppressWarnings("unchecked") // Casting to 'Transcoder<Z, R>' is safe because we check the Classes.
                        Transcoder<Z, R> result = (Transcoder<Z, R>) entry.transcoder;
                return result;
            }
        }
        // getTranscoder throws when nothing matches, unlike getTranscodeClasses, which returns an
        // empty list.
        throw new IllegalArgumentException("No transcoder registered to transcode from " + fromk + " to " + tok);
    }

    /**
     * Returns all transcoded data classes reachable by the registered {@link Transcoder Transcoders}
     * when converting from a given decoded data class to a given transcoded data class.
     *
     * @param fromk The class of the decoded data to convert from.
     * @param tok   The class of the transcoded data to convert to.
     */
    public final synchronized ArrayList<Class> getTranscodeClasses(Class fromk, Class tok) {
        ArrayList<Class> transcodeClasses = new ArrayList<>();
        // In the identity case, only tok is returned and no entries are listed.
        if (tok.isAssignableFrom(fromk)) {
            transcodeClasses.add(tok);
            return transcodeClasses;
        }
        for (Entry<?, ?> entry : transcoders) {
            if (entry.dataClass.isAssignableFrom(fromk)
                    && tok.isAssignableFrom(entry.transcodedClass)
                    && !transcodeClasses.contains(entry.transcodedClass)) {
                transcodeClasses.add(entry.transcodedClass);
            }
        }
        return transcodeClasses;
    }

    public static final class Entry<Z, R> {

        public final Class<Z> dataClass;
        public final Class<R> transcodedClass;
        public final Transcoder<Z, R> transcoder;

        public Entry(
                Class<Z> dataClass,
                Class<R> transcodedClass,
                Transcoder<Z, R> transcoder) {
            this.dataClass = dataClass;
            this.transcodedClass = transcodedClass;
            this.transcoder = transcoder;
        }
    }
}
