/*
 * Checks the Gujarati and Devanagari remapping of the IndicTransliterator that getInstance(false)
 * returns. Text with no Indic glyphs must come back unchanged, even with an ampersand at the end
 * or in the middle. A consonant followed by a prefixed vowel sign must become a different string
 * of the same length.
 */
package app.typography;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class IndicTransliteratorTest {
    @Test
    public void remapsIndicGlyphsAndKeepsLatinText() {
        IndicTransliterator t = IndicTransliterator.getInstance(false);
        assertEquals("Miraren 2026", t.transliterateGujarati("Miraren 2026"));
        String gujarati = "\u0a95\u0abf"; // ka + vowel sign i: the sign is drawn before the consonant
        String out = t.transliterateGujarati(gujarati);
        assertEquals(gujarati.length(), out.length());
        assertNotEquals(gujarati, out);
    }

    @Test
    public void keepsAnAmpersandAndWhatFollowsIt() {
        IndicTransliterator t = IndicTransliterator.getInstance(false);
        assertEquals("R&D", t.transliterateDevanagari("R&D"));
        assertEquals("Ram &", t.transliterateDevanagari("Ram &"));
    }
}
