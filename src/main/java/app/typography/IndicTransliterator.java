/*
 * Converts Gujarati or Devanagari Unicode text into glyph strings for a legacy 8-bit font, with
 * one method per script and lookup tables built once in a shared instance. Each method loads input
 * characters into a buffer one at a time and rewrites the buffer after every append. Most
 * ra+virama+consonant clusters become the consonant plus a two-character reph placeholder, which
 * is then pushed right past following cluster parts or vowel signs. A vowel sign i after a
 * consonant is replaced by a marker placed before its cluster. A switch then maps the buffer front
 * to glyphs, consuming one to four characters per step, and can append a word joiner after each
 * glyph.
 */
package app.typography;

import java.util.Arrays;

/**
 * Converts Gujarati and Devanagari Unicode text into legacy 8-bit font glyph sequences.
 */
public final class IndicTransliterator 
{
	/**
	 * Set by the first getInstance call and returned by every later one; null until then.
	 */
	public static IndicTransliterator instance = null;
	/**
	 * Consonant code points. Both transliterate methods test membership with new
	 * String(array).indexOf(ch) to decide whether a virama is followed by a consonant and whether
	 * the character before a vowel sign i is a consonant.
	 */
	public char[] gujaratiConsonants;
	/**
	 * Vowel signs that the reph placeholder may be moved past. This set is smaller than the
	 * vowel-sign cases of the switch: 0xAC4 and the virama are absent here, so the placeholder
	 * stays in front of them.
	 */
	public char[] gujaratiVowelSigns;
	/**
	 * Consonants that limit the reph move and the three-character vowel-i placement: when one of
	 * these precedes virama+consonant, the three characters count as one cluster only if they are
	 * listed in gujaratiConjunctsA. In the Gujarati switch, the cases for these consonants lack
	 * the catch-all consonant+virama branch most others have; ha takes a virama only before seven
	 * listed consonants.
	 */
	public char[] gujaratiHalfFormConsonants;
	/**
	 * Three-character clusters (consonant, virama, consonant), mostly consonant+virama+ra plus a
	 * few other pairs. They count as a single unit when deciding how far the reph placeholder and
	 * the vowel-i marker travel.
	 */
	public String[] gujaratiConjunctsA;
	/**
	 * All of gujaratiConjunctsA followed by every ra+virama+consonant triple; used only to choose
	 * the Ê marker instead of Î when placing a vowel sign i before a three-character cluster.
	 */
	public String[] gujaratiConjunctsB;
	/**
	 * Four clusters that can themselves be followed by virama+consonant and still be treated as
	 * one five-character unit when the vowel-i marker is placed.
	 */
	public String[] gujaratiConjunctsC;
	/**
	 * Single code points the rewrite rules look for: the virama joins consonants, ra starts the
	 * reph rewrite, and vowel sign i triggers the marker move.
	 */
	public char gujaratiVirama;
	public char gujaratiRa;
	public char gujaratiVowelSignI;
	/**
	 * Devanagari counterparts of the Gujarati tables above, with the same roles, used only by
	 * transliterateDevanagari.
	 */
	public char[] devanagariConsonants;
	public char[] devanagariVowelSigns;
	public char[] devanagariHalfFormConsonants;
	public String[] devanagariConjunctsA;
	public String[] devanagariConjunctsB;
	public String[] devanagariConjunctsC;
	public char devanagariVirama;
	public char devanagariRa;
	public char devanagariVowelSignI;
	/**
	 * Used only in the Devanagari switch, where a few consonant cases merge a following nukta into
	 * a two-character token.
	 */
	public char devanagariNukta;
	/**
	 * When true, both methods append U+2060 (word joiner) after glyphs that were remapped and
	 * after reordering markers. It is assigned only when the instance is created.
	 */
	public boolean insertWordJoiner;

	/**
	 * Returns the shared instance and builds all tables on the first call. pInsertWordJoiner is
	 * stored only then. Later calls get the existing instance and their argument has no effect, so
	 * the first caller fixes word-joiner behaviour for every later use of either method.
	 */
	public static IndicTransliterator getInstance(boolean pInsertWordJoiner)
	{
		if (instance == null)
		{
			instance = new IndicTransliterator();
			
			// Gujarati
			instance.gujaratiConsonants = new char[]{0xA95,0xA96,0xA97,0xA98,0xA99,0xA9A,0xA9B,0xA9C,0xA9D,0xA9E,0xA9F,0xAA0,0xAA1,0xAA2,
					0xAA3,0xAA4,0xAA5,0xAA6,0xAA7,0xAA8,0xAAA,0xAAB,0xAAC,0xAAD,0xAAE,0xAAF,0xAB0,0xAB2,0xAB3,0xAB5,0xAB6,0xAB7,0xAB8,0xAB9};
			instance.gujaratiVowelSigns = new char[]{0xABE,0xABF,0xAC0,0xAC1,0xAC2,0xAC3,0xAC5,0xAC7,0xAC8,0xAC9,0xACB,0xACC};
			instance.gujaratiHalfFormConsonants = new char[]{0xA9B,0xA9D,0xA9F,0xAA0,0xAA1,0xAA2,0xAA6,0xAB9};
			instance.gujaratiConjunctsA = new String[]{"\u0a95\u0acd\u0ab7","\u0a9c\u0acd\u0a9e","\u0ab6\u0acd\u0ab0","\u0aa4\u0acd\u0ab0","\u0ab6\u0acd\u0ab5","\u0ab6\u0acd\u0a9a",
					"\u0ab6\u0acd\u0aa8","\u0aa4\u0acd\u0aa4","\u0aa8\u0acd\u0aa8","\u0aa6\u0acd\u0aa6","\u0aa6\u0acd\u0aa7","\u0aa6\u0acd\u0aae","\u0aa6\u0acd\u0aaf","\u0aa6\u0acd\u0ab5",
					"\u0a9f\u0acd\u0a9f","\u0a9f\u0acd\u0aa0","\u0aa0\u0acd\u0aa0","\u0aa1\u0acd\u0aa1","\u0aa1\u0acd\u0aa2","\u0a95\u0acd\u0ab0","\u0a96\u0acd\u0ab0","\u0a97\u0acd\u0ab0",
					"\u0a98\u0acd\u0ab0","\u0a99\u0acd\u0ab0","\u0a9a\u0acd\u0ab0","\u0a9b\u0acd\u0ab0","\u0a9c\u0acd\u0ab0","\u0a9d\u0acd\u0ab0","\u0a9e\u0acd\u0ab0","\u0a9f\u0acd\u0ab0",
					"\u0aa0\u0acd\u0ab0","\u0aa1\u0acd\u0ab0","\u0aa2\u0acd\u0ab0","\u0aa3\u0acd\u0ab0","\u0aa4\u0acd\u0ab0","\u0aa5\u0acd\u0ab0","\u0aa6\u0acd\u0ab0","\u0aa7\u0acd\u0ab0",
					"\u0aa8\u0acd\u0ab0","\u0aaa\u0acd\u0ab0","\u0aab\u0acd\u0ab0","\u0aac\u0acd\u0ab0","\u0aad\u0acd\u0ab0","\u0aae\u0acd\u0ab0","\u0aaf\u0acd\u0ab0","\u0ab0\u0acd\u0ab0",
					"\u0ab2\u0acd\u0ab0","\u0ab5\u0acd\u0ab0","\u0ab6\u0acd\u0ab0","\u0ab7\u0acd\u0ab0","\u0ab8\u0acd\u0ab0","\u0ab9\u0acd\u0ab0","\u0ab3\u0acd\u0ab0"};
			instance.gujaratiConjunctsB = new String[]{"\u0a95\u0acd\u0ab7","\u0a9c\u0acd\u0a9e","\u0ab6\u0acd\u0ab0","\u0aa4\u0acd\u0ab0","\u0ab6\u0acd\u0ab5","\u0ab6\u0acd\u0a9a",
					"\u0ab6\u0acd\u0aa8","\u0aa4\u0acd\u0aa4","\u0aa8\u0acd\u0aa8","\u0aa6\u0acd\u0aa6","\u0aa6\u0acd\u0aa7","\u0aa6\u0acd\u0aae","\u0aa6\u0acd\u0aaf","\u0aa6\u0acd\u0ab5",
					"\u0a9f\u0acd\u0a9f","\u0a9f\u0acd\u0aa0","\u0aa0\u0acd\u0aa0","\u0aa1\u0acd\u0aa1","\u0aa1\u0acd\u0aa2","\u0a95\u0acd\u0ab0","\u0a96\u0acd\u0ab0","\u0a97\u0acd\u0ab0",
					"\u0a98\u0acd\u0ab0","\u0a99\u0acd\u0ab0","\u0a9a\u0acd\u0ab0","\u0a9b\u0acd\u0ab0","\u0a9c\u0acd\u0ab0","\u0a9d\u0acd\u0ab0","\u0a9e\u0acd\u0ab0","\u0a9f\u0acd\u0ab0",
					"\u0aa0\u0acd\u0ab0","\u0aa1\u0acd\u0ab0","\u0aa2\u0acd\u0ab0","\u0aa3\u0acd\u0ab0","\u0aa4\u0acd\u0ab0","\u0aa5\u0acd\u0ab0","\u0aa6\u0acd\u0ab0","\u0aa7\u0acd\u0ab0",
					"\u0aa8\u0acd\u0ab0","\u0aaa\u0acd\u0ab0","\u0aab\u0acd\u0ab0","\u0aac\u0acd\u0ab0","\u0aad\u0acd\u0ab0","\u0aae\u0acd\u0ab0","\u0aaf\u0acd\u0ab0","\u0ab0\u0acd\u0ab0",
					"\u0ab2\u0acd\u0ab0","\u0ab5\u0acd\u0ab0","\u0ab6\u0acd\u0ab0","\u0ab7\u0acd\u0ab0","\u0ab8\u0acd\u0ab0","\u0ab9\u0acd\u0ab0","\u0ab3\u0acd\u0ab0","\u0ab0\u0acd\u0a95",
					"\u0ab0\u0acd\u0a96","\u0ab0\u0acd\u0a97","\u0ab0\u0acd\u0a98","\u0ab0\u0acd\u0a99","\u0ab0\u0acd\u0a9a","\u0ab0\u0acd\u0a9b","\u0ab0\u0acd\u0a9c","\u0ab0\u0acd\u0a9d",
					"\u0ab0\u0acd\u0a9e","\u0ab0\u0acd\u0a9f","\u0ab0\u0acd\u0aa0","\u0ab0\u0acd\u0aa1","\u0ab0\u0acd\u0aa2","\u0ab0\u0acd\u0aa3","\u0ab0\u0acd\u0aa4","\u0ab0\u0acd\u0aa5",
					"\u0ab0\u0acd\u0aa6","\u0ab0\u0acd\u0aa7","\u0ab0\u0acd\u0aa8","\u0ab0\u0acd\u0aaa","\u0ab0\u0acd\u0aab","\u0ab0\u0acd\u0aac","\u0ab0\u0acd\u0aad","\u0ab0\u0acd\u0aae",
					"\u0ab0\u0acd\u0aaf","\u0ab0\u0acd\u0ab2","\u0ab0\u0acd\u0ab5","\u0ab0\u0acd\u0ab6","\u0ab0\u0acd\u0ab7","\u0ab0\u0acd\u0ab8","\u0ab0\u0acd\u0ab9","\u0ab0\u0acd\u0ab3"};
			instance.gujaratiConjunctsC = new String[]{"\u0a95\u0acd\u0ab7","\u0a9c\u0acd\u0a9e","\u0ab6\u0acd\u0ab0","\u0aa4\u0acd\u0ab0"};
			instance.gujaratiVirama = 0xACD;
			instance.gujaratiRa = 0xAB0;
			instance.gujaratiVowelSignI = 0xABF;
			
			// Devanagari
			instance.devanagariConsonants = new char[]{0x915,0x916,0x917,0x918,0x919,0x91A,0x91B,0x91C,0x91D,0x91E,0x91F,0x920,0x921,0x922,
					0x923,0x924,0x925,0x926,0x927,0x928,0x92A,0x92B,0x92C,0x92D,0x92E,0x92F,0x930,0x932,0x933,0x935,0x936,0x937,0x938,0x939};
			instance.devanagariVowelSigns = new char[]{0x93E,0x93F,0x940,0x941,0x942,0x943,0x945,0x947,0x948,0x949,0x94B,0x94C};
			instance.devanagariHalfFormConsonants = new char[]{0x91B,0x91E,0x91F,0x920,0x921,0x922,0x926,0x939};
			instance.devanagariConjunctsA = new String[]{"\u0915\u094d\u0937","\u091c\u094d\u091e","\u0936\u094d\u0930","\u0924\u094d\u0930","\u0936\u094d\u0935",
					"\u0936\u094d\u091a","\u0936\u094d\u0928","\u0924\u094d\u0924","\u0928\u094d\u0928","\u0926\u094d\u0926","\u0926\u094d\u0927","\u0926\u094d\u092d","\u0926\u094d\u092f",
					"\u0926\u094d\u0935","\u091f\u094d\u091f","\u091f\u094d\u0920","\u0920\u094d\u0920","\u0921\u094d\u0921","\u0921\u094d\u0922","\u0915\u094d\u0930","\u0916\u094d\u0930",
					"\u0917\u094d\u0930","\u0918\u094d\u0930","\u0919\u094d\u0930","\u091a\u094d\u0930","\u091b\u094d\u0930","\u091c\u094d\u0930","\u091d\u094d\u0930","\u091e\u094d\u0930",
					"\u091f\u094d\u0930","\u0920\u094d\u0930","\u0921\u094d\u0930","\u0922\u094d\u0930","\u0923\u094d\u0930","\u0924\u094d\u0930","\u0925\u094d\u0930","\u0926\u094d\u0930",
					"\u0927\u094d\u0930","\u0928\u094d\u0930","\u092a\u094d\u0930","\u092b\u094d\u0930","\u092c\u094d\u0930","\u092d\u094d\u0930","\u092e\u094d\u0930","\u092f\u094d\u0930",
					"\u0930\u094d\u0930","\u0932\u094d\u0930","\u0935\u094d\u0930","\u0936\u094d\u0930","\u0937\u094d\u0930","\u0938\u094d\u0930","\u0939\u094d\u0930","\u0933\u094d\u0930"};
			instance.devanagariConjunctsB = new String[]{"\u0915\u094d\u0937","\u091c\u094d\u091e","\u0936\u094d\u0930","\u0924\u094d\u0930","\u0936\u094d\u0935",
					"\u0936\u094d\u091a","\u0936\u094d\u0928","\u0924\u094d\u0924","\u0928\u094d\u0928","\u0926\u094d\u0926","\u0926\u094d\u0927","\u0926\u094d\u092d","\u0926\u094d\u092f",
					"\u0926\u094d\u0935","\u091f\u094d\u091f","\u091f\u094d\u0920","\u0920\u094d\u0920","\u0921\u094d\u0921","\u0921\u094d\u0922","\u0915\u094d\u0930","\u0916\u094d\u0930",
					"\u0917\u094d\u0930","\u0918\u094d\u0930","\u0919\u094d\u0930","\u091a\u094d\u0930","\u091b\u094d\u0930","\u091c\u094d\u0930","\u091d\u094d\u0930","\u091e\u094d\u0930",
					"\u091f\u094d\u0930","\u0920\u094d\u0930","\u0921\u094d\u0930","\u0922\u094d\u0930","\u0923\u094d\u0930","\u0924\u094d\u0930","\u0925\u094d\u0930","\u0926\u094d\u0930",
					"\u0927\u094d\u0930","\u0928\u094d\u0930","\u092a\u094d\u0930","\u092b\u094d\u0930","\u092c\u094d\u0930","\u092d\u094d\u0930","\u092e\u094d\u0930","\u092f\u094d\u0930",
					"\u0930\u094d\u0930","\u0932\u094d\u0930","\u0935\u094d\u0930","\u0936\u094d\u0930","\u0937\u094d\u0930","\u0938\u094d\u0930","\u0939\u094d\u0930","\u0933\u094d\u0930",
					"\u0930\u094d\u0915","\u0930\u094d\u0916","\u0930\u094d\u0917","\u0930\u094d\u0918","\u0930\u094d\u0919","\u0930\u094d\u091A","\u0930\u094d\u091B","\u0930\u094d\u091C",
					"\u0930\u094d\u091D","\u0930\u094d\u091E","\u0930\u094d\u091F","\u0930\u094d\u0920","\u0930\u094d\u0921","\u0930\u094d\u0922","\u0930\u094d\u0923","\u0930\u094d\u0924",
					"\u0930\u094d\u0925","\u0930\u094d\u0926","\u0930\u094d\u0927","\u0930\u094d\u0928","\u0930\u094d\u092a","\u0930\u094d\u092b","\u0930\u094d\u092c","\u0930\u094d\u092d",
					"\u0930\u094d\u092e","\u0930\u094d\u092f","\u0930\u094d\u0932","\u0930\u094d\u0935","\u0930\u094d\u0936","\u0930\u094d\u0937","\u0930\u094d\u0938","\u0930\u094d\u0939",
					"\u0930\u094d\u0933"};
			instance.devanagariConjunctsC = new String[]{"\u0915\u094d\u0937","\u091c\u094d\u091e","\u0936\u094d\u0930","\u0924\u094d\u0930"};
			instance.devanagariVirama = 0x94D;
			instance.devanagariRa = 0x930;
			instance.devanagariVowelSignI = 0x93F;
			instance.devanagariNukta = 0x93C;

			instance.insertWordJoiner = pInsertWordJoiner;			
		}

		return instance;
	}	

	/**
	 * Converts Gujarati text. An empty input returns an empty string, and a null input throws
	 * NullPointerException at input.length(). Characters that no case handles, such as Latin
	 * letters, spaces, ZWJ and ZWNJ, are copied unchanged through the default case.
	 */
	public final String transliterateGujarati(String input)
	{
		// result collects the glyph output.
		StringBuilder result = new StringBuilder();
		// inputTokenLong holds input[tokenStart, tokenStart + length) after rewriting. Every
		// rewrite below keeps its length unchanged: three characters are replaced by three, or
		// characters are only moved. That is what lets tokenStart + inputTokenLong.length() keep
		// pointing at the next unread input character.
		StringBuilder inputTokenLong = new StringBuilder();
		// tokenStart counts input characters already turned into glyphs. tokenEnd is how many
		// buffer characters the current switch step consumed.
		int tokenStart = 0;
		int tokenEnd = 0;
		// Each pass loads more characters if needed, then emits glyphs for one token taken from
		// the buffer front.
		while (tokenStart < input.length())
		{
			// k is the buffer index of the ra currently considered for the reph rewrite. It
			// restarts at -1 on each outer pass and is found again by scanning from the buffer
			// start.
			int k = -1;
			// Appends one input character at a time and reapplies every rewrite after each append,
			// so the rules always see the newest character at the end. The first pass normally
			// loads all remaining input. Later passes only add characters when a ZWJ/ZWNJ stop
			// left some unread.
			while (input.length() > inputTokenLong.length() + tokenStart)
			{
				inputTokenLong.append(input.charAt(tokenStart + inputTokenLong.length()));
				// The joiner stays in the buffer and is copied out by the default case. The
				// rewrites below are skipped for this append, and loading resumes on a later outer
				// pass.
				if ((inputTokenLong.charAt(inputTokenLong.length() - 1) == 0x200c) || (inputTokenLong.charAt(inputTokenLong.length() - 1) == 0x200d))
				{
					// stop if zero-width non-joiner or joiner is encountered
					break;
				}

				// handling of rakaar
				if (k == -1)
				{
					// First ra in the buffer, once one has been appended.
					k = inputTokenLong.toString().indexOf(gujaratiRa);
				}
				else
				{
					// Moves k to a later ra as soon as one exists, and the earlier ra is never
					// revisited. For example, in ra virama ra only the second ra is ever tested;
					// the first is left for the ra switch case.
					if ((inputTokenLong.length() >= k + 1)
					&&  (inputTokenLong.toString().indexOf(gujaratiRa, k + 1) != -1))
					{
						k = inputTokenLong.toString().indexOf(gujaratiRa, k + 1);
					}
				}
				// Rewrite only when ra is directly followed by virama and a consonant. A ra
				// preceded by ta+virama or sha+virama is excluded, so those sequences reach the ta
				// and sha switch cases, which have their own glyphs for ta/sha+virama+ra with or
				// without a further virama.
				if ((k != -1) 
				&&  (inputTokenLong.length() > k + 2) 
				&&  (inputTokenLong.charAt(k + 1) == gujaratiVirama)
				&&  (new String(gujaratiConsonants).indexOf(inputTokenLong.charAt(k + 2)) != -1)
				&&  (!((k >= 2)
					   && (inputTokenLong.charAt(k - 1) == gujaratiVirama)
					   && ((inputTokenLong.charAt(k - 2) == 0xAA4)
						   || (inputTokenLong.charAt(k - 2) == 0xAB6)))))
				{
					// Replaces ra, virama, consonant with the consonant and two placeholder
					// characters, so the length stays three. Example: 0xAB0 0xACD 0xA95 (ra virama
					// ka) becomes 0xA95 followed by ÇÇ. The switch later emits ka's glyph and then
					// maps the placeholder pair in its reph case.
					inputTokenLong = new StringBuilder((inputTokenLong.substring(0, k)) 
														+ inputTokenLong.charAt(k + 2) 
														+ "ÇÇ" 
														+ (inputTokenLong.length() > k + 3 ? inputTokenLong.substring(k + 3) : ""));
				}

				// move the reph placeholder past a following conjunct part or vowel sign
				int l = inputTokenLong.toString().lastIndexOf("ÇÇ");
				// l is the last placeholder position and must be above 0, so l-1 is the consonant
				// the placeholder trails. When virama+consonant follows the placeholder, the
				// placeholder jumps over them if that trailing consonant can join them: either the
				// triple is in gujaratiConjunctsA, or the consonant is not in the half-form list.
				if ((l > 0)&&(inputTokenLong.length() > l + 3)&&(inputTokenLong.charAt(l + 2) == gujaratiVirama)
				&&(new String(gujaratiConsonants).indexOf(inputTokenLong.charAt(l + 3)) != -1)
				&&((Arrays.asList(gujaratiConjunctsA).indexOf(String.valueOf(inputTokenLong.charAt(l - 1)) + String.valueOf(inputTokenLong.charAt(l + 2)) + String.valueOf(inputTokenLong.charAt(l + 3))) != -1)
				   ||(new String(gujaratiHalfFormConsonants).indexOf(inputTokenLong.charAt(l - 1)) == -1)))
				{
					// Example: ka ÇÇ virama ssa becomes ka virama ssa ÇÇ, because ka+virama+ssa is
					// in gujaratiConjunctsA, so the reph comes after the whole conjunct glyph.
					// Because this runs after every append, the placeholder keeps moving as long
					// as each new virama+consonant extends the cluster.
					inputTokenLong = new StringBuilder((inputTokenLong.substring(0, l)) 
							+ inputTokenLong.charAt(l + 2) 
							+ inputTokenLong.charAt(l + 3) 
							+ "ÇÇ" 
							+ (inputTokenLong.length() > l + 4 ? inputTokenLong.substring(l + 4) : ""));
				}
				else if ((l != -1)&&(inputTokenLong.length() > l + 2)
					&&(new String(gujaratiVowelSigns).indexOf(inputTokenLong.charAt(l + 2)) != -1))
				{
					// Otherwise a listed vowel sign directly after the placeholder is moved in
					// front of it, so the reph is emitted after that vowel sign's glyph.
					inputTokenLong = new StringBuilder((inputTokenLong.substring(0, l)) 
							+ inputTokenLong.charAt(l + 2) 
							+ "ÇÇ" 
							+ (inputTokenLong.length() > l + 3 ? inputTokenLong.substring(l + 3) : ""));
				}
				
				// handle vowel sign i
				int m;
				// m is the first vowel sign i still in the buffer; ones already reordered were
				// removed when their marker was inserted.
				m = inputTokenLong.toString().indexOf(gujaratiVowelSignI);
				// Only a vowel sign i directly after a consonant is reordered. One at the buffer
				// start or after a non-consonant stays in place and is mapped by the switch's
				// vowel-sign cases.
				if ((m > 0)&& (new String(gujaratiConsonants).indexOf(inputTokenLong.charAt(m - 1)) != -1 ))
				{
					// Marker that replaces the vowel sign. It is switched to Ê below for
					// conjunctsB clusters. Both marker characters reach the switch's default case
					// and are copied as they are.
					String vowelSignI = "Î";
					boolean consonantEnded = false;
					// Five-character clusters need m > 4 so that index m-5 exists.
					if (m > 4)
					{
						// First form: consonant, virama, then a conjunctsA triple ending just
						// before the vowel sign, where the first consonant is not in the half-form
						// list.
						if (Arrays.asList(gujaratiConjunctsA).contains(inputTokenLong.substring(m - 3, m))
						&& (inputTokenLong.charAt(m - 4) == gujaratiVirama)
						&& (new String(gujaratiHalfFormConsonants).indexOf(inputTokenLong.charAt(m - 5)) == -1))
						{
							consonantEnded = true;
						}
						else if ((inputTokenLong.charAt(m - 2) == gujaratiVirama)
						&& Arrays.asList(gujaratiConjunctsC).contains(inputTokenLong.substring(m - 5, m - 2)))
						{
							// Second form: a conjunctsC triple, then virama and a consonant.
							consonantEnded = true;
						}
						if (consonantEnded)
						{
							// Inserts the marker before all five cluster characters and drops the
							// vowel sign, keeping the length. Example: ka virama ssa virama ma +
							// vowel sign i, with m = 5. ssa+virama+ma is not in conjunctsA, but
							// ka+virama+ssa is in conjunctsC and index 3 is a virama, so the
							// buffer becomes Î ka virama ssa virama ma.
							inputTokenLong = new StringBuilder((inputTokenLong.substring(0, m - 5)) 
									+ vowelSignI 
									+ inputTokenLong.substring(m - 5, m) 
									+ (inputTokenLong.length() > m + 1 ? inputTokenLong.substring(m + 1) : ""));
							// Skips the shorter-cluster checks, which would otherwise insert a
							// second marker.
							continue;
						}
					}
					
					// Three-character cluster: consonant, virama, consonant before the vowel sign.
					// They are joined when the triple is in conjunctsA or its first consonant is
					// not in the half-form list; otherwise only the last consonant gets the
					// marker.
					if (m > 2)
					{
						if ((inputTokenLong.charAt(m - 2) == gujaratiVirama)
						&& (Arrays.asList(gujaratiConjunctsA).contains(inputTokenLong.substring(m - 3, m))
						    || (new String(gujaratiHalfFormConsonants).indexOf(inputTokenLong.charAt(m - 3)) == -1)))
						{
							// Triples listed in gujaratiConjunctsB take the Ê marker, and all
							// other triples keep Î.
							if (Arrays.asList(gujaratiConjunctsB).contains(inputTokenLong.substring(m - 3, m)))
							{
								vowelSignI = "Ê";
							}
							// Example: ta virama ra + vowel sign i, with m = 3. The m > 4 test
							// fails, and ta+virama+ra is in both conjunctsA and conjunctsB, so the
							// buffer becomes Ê ta virama ra.
							inputTokenLong = new StringBuilder((inputTokenLong.substring(0, m - 3)) 
									+ vowelSignI 
									+ inputTokenLong.substring(m - 3, m) 
									+ (inputTokenLong.length() > m + 1 ? inputTokenLong.substring(m + 1) : ""));
							continue;
						}
					}
					
					// Fallback for a single consonant, always with Ê regardless of vowelSignI.
					// Example: ka + vowel sign i becomes Ê ka.
					inputTokenLong = new StringBuilder((inputTokenLong.substring(0, m - 1))
																+ "Ê"
																+ inputTokenLong.substring(m - 1, m)
																+ (inputTokenLong.length() > m + 1 ? inputTokenLong.substring(m + 1) : ""));
					
				}
			}

			// handle consonant to glyph map; tokenEnd is the number of characters consumed
			switch (inputTokenLong.charAt(0))
			{
				// Each branch appends a glyph string and sets tokenEnd to the buffer characters it
				// used. That is 1 for plain letters, 2 or 3 for combinations, and 4 when a
				// conjunct's trailing virama is folded in.
				case 0xA81 : {result.append('Æ');tokenEnd = 1;break;}
				case 0xA82 : {result.append('Å');tokenEnd = 1;break;}
				case 0xA83 : {result.append(':');tokenEnd = 1;break;}
				case 0xA85 : {result.append('+');tokenEnd = 1;break;}
				case 0xA86 : {result.append("+É");tokenEnd = 1;break;}
				// Independent vowels followed by an anusvara (0xA82) map to a combined glyph that
				// consumes both characters.
				case 0xA87 : if (inputTokenLong.length() > 1 && inputTokenLong.charAt(1) == 0xA82) {result.append("=");tokenEnd = 2;}else{result.append('<');tokenEnd = 1;}break;
				case 0xA88 : if (inputTokenLong.length() > 1 && inputTokenLong.charAt(1) == 0xA82) {result.append("@");tokenEnd = 2;}else{result.append('>');tokenEnd = 1;}break;
				case 0xA89 : if (inputTokenLong.length() > 1 && inputTokenLong.charAt(1) == 0xA82) {result.append("B");tokenEnd = 2;}else{result.append('A');tokenEnd = 1;}break;
				case 0xA8A : if (inputTokenLong.length() > 1 && inputTokenLong.charAt(1) == 0xA82) {result.append("D");tokenEnd = 2;}else{result.append('C');tokenEnd = 1;}break;
				case 0xA8B : {result.append('F');tokenEnd = 1;break;}
				case 0xA8D : {result.append("+è");tokenEnd = 1;break;}
				case 0xA8F : {result.append("+à");tokenEnd = 1;break;}
				case 0xA90 : {result.append("+ä");tokenEnd = 1;break;}
				case 0xA91 : {result.append("+Éè");tokenEnd = 1;break;}
				case 0xA93 : {result.append("+Éà");tokenEnd = 1;break;}
				case 0xA94 : {result.append("+Éä");tokenEnd = 1;break;}
				// Ka picks its glyph from the two characters after it: virama+ra, virama+ka and
				// virama+ssa give whole-conjunct glyphs, and virama+ssa+virama also consumes the
				// final virama (tokenEnd 4). Ka+virama before anything else uses the half glyph
				// with tokenEnd 2.
				case 0xA95 : // ka
					if ((inputTokenLong.length() > 2)&&(inputTokenLong.charAt(1) == gujaratiVirama)
					&&((inputTokenLong.charAt(2) == 0xAB7)||(inputTokenLong.charAt(2) == 0xA95)||(inputTokenLong.charAt(2) == 0xAB0)))
					{
						if (inputTokenLong.charAt(2) == 0xAB0)
						{
							result.append("J"); // ka + virama + ra
							tokenEnd = 3;
						}
						else if (inputTokenLong.charAt(2) == 0xA95)
						{
							result.append("I"); // ka + virama + ka
							tokenEnd = 3;
						}
						else
						{
							if (!((inputTokenLong.length() > 3) && (inputTokenLong.charAt(3) == gujaratiVirama)))
							{
								result.append("KÉ"); // ka + virama + ssa
								tokenEnd = 3;
							}
							else
							{
								result.append("K"); // ka + virama + ssa + virama
								tokenEnd = 4;
							}
						}
					}
					else
					{
						if ((inputTokenLong.length() > 1)&&(inputTokenLong.charAt(1) == gujaratiVirama))
						{
							result.append('G'); // ka + virama 
							tokenEnd = 2;
						}
						else
						{
							result.append("H"); // ka
							tokenEnd = 1;
						}
					}
					break;
							
				// Kha and the consonants that follow use the same pattern: virama+ra gives a
				// conjunct glyph (tokenEnd 3), virama alone a half glyph (tokenEnd 2), and
				// otherwise the full consonant (tokenEnd 1).
				case 0xA96 : // kha
					if ((inputTokenLong.length() > 2)&&(inputTokenLong.charAt(1) == gujaratiVirama)
							&&(inputTokenLong.charAt(2) == 0xAB0))
					{
						result.append("MÉ"); // kha + virama + ra
						tokenEnd = 3;
					}
					else
					{
						if ((inputTokenLong.length() > 1)&&(inputTokenLong.charAt(1) == gujaratiVirama))
						{
							result.append('L'); // kha + virama 
							tokenEnd = 2;
						}
						else
						{
							result.append("LÉ"); // kha
							tokenEnd = 1;
						}
					}
					break;
					
				case 0xA97 : // ga
					if ((inputTokenLong.length() > 2)&&(inputTokenLong.charAt(1) == gujaratiVirama)
							&&(inputTokenLong.charAt(2) == 0xAB0))
					{
						result.append("OÉ"); // ga + virama + ra
						tokenEnd = 3;
					}
					else
					{
						if ((inputTokenLong.length() > 1)&&(inputTokenLong.charAt(1) == gujaratiVirama))
						{
							result.append('N'); // ga + virama 
							tokenEnd = 2;
						}
						else
						{
							result.append("NÉ"); // ga
							tokenEnd = 1;
						}
					}
					break;

				case 0xA98 : // gha
					if ((inputTokenLong.length() > 2)&&(inputTokenLong.charAt(1) == gujaratiVirama)
							&&(inputTokenLong.charAt(2) == 0xAB0))
					{
						result.append("QÉ"); // gha + virama + ra
						tokenEnd = 3;
					}
					else
					{
						if ((inputTokenLong.length() > 1)&&(inputTokenLong.charAt(1) == gujaratiVirama))
						{
							result.append('P'); // gha + virama 
							tokenEnd = 2;
						}
						else
						{
							result.append("PÉ"); // gha
							tokenEnd = 1;
						}
					}
					break;

				case 0xA99 : // nga
					{result.append("R");tokenEnd = 1;break;}
					
				case 0xA9A : // cha
					if ((inputTokenLong.length() > 2)&&(inputTokenLong.charAt(1) == gujaratiVirama)
							&&(inputTokenLong.charAt(2) == 0xAB0))
					{
						result.append("TÉ"); // cha + virama + ra
						tokenEnd = 3;
					}
					else
					{
						if ((inputTokenLong.length() > 1)&&(inputTokenLong.charAt(1) == gujaratiVirama))
						{
							result.append('S'); // cha + virama 
							tokenEnd = 2;
						}
						else
						{
							result.append("SÉ"); // cha
							tokenEnd = 1;
						}
					}
					break;
					
				// Chha only combines with virama+ra. With any other virama, tokenEnd is 1 and the
				// virama becomes the next token, rendered by the virama case among the vowel
				// signs.
				case 0xA9B : // chha
					if ((inputTokenLong.length() > 2)&&(inputTokenLong.charAt(1) == gujaratiVirama)
							&&(inputTokenLong.charAt(2) == 0xAB0))
					{
						result.append("UÄ"); // chha + virama + ra
						tokenEnd = 3;
					}
					else
					{
						result.append("U"); // chha
						tokenEnd = 1;
					}
					break;
					
				case 0xA9C : // ja
					if ((inputTokenLong.length() > 2)&&(inputTokenLong.charAt(1) == gujaratiVirama)
						&& ((inputTokenLong.charAt(2) == 0xAB0)||(inputTokenLong.charAt(2) == 0xA9E)))
					{
						if (inputTokenLong.charAt(2) == 0xAB0)
						{
							result.append("Z"); // ja + virama + ra
							tokenEnd = 3;
						}
						else
						{
							if ((inputTokenLong.length() > 3)&&(inputTokenLong.charAt(3) == gujaratiVirama))
							{
								result.append("["); // ja + virama + nya + virama
								tokenEnd = 4;
							}
							else
							{
								result.append("[É"); // ja + virama + nya
								tokenEnd = 3;
							}
						}
					}
					else
					{
						// Besides virama, ja combines with a following aa (0xABE) or ii (0xAC0)
						// vowel sign, consuming two characters.
						if ((inputTokenLong.length() > 1)&&((inputTokenLong.charAt(1) == 0xABE)||(inputTokenLong.charAt(1) == 0xAC0)||(inputTokenLong.charAt(1) == gujaratiVirama)))
						{
							if (inputTokenLong.charAt(1) == 0xABE)
							{
								result.append("X");
							}
							else if (inputTokenLong.charAt(1) == 0xAC0)
							{
								result.append("Y");
							}
							else
							{
								result.append("V"); // ja + virama
							}
							tokenEnd = 2;
						}
						else
						{
							result.append("W"); // ja
							tokenEnd = 1;
						}
					}
					break;
					
				case 0xA9D : // jha
					if ((inputTokenLong.length() > 2)&&(inputTokenLong.charAt(1) == gujaratiVirama)
						&&(inputTokenLong.charAt(2) == 0xAB0))
					{
						result.append("^"); // jha + virama + ra
						tokenEnd = 3;
					}
					else
					{
						result.append("]"); // jha
						tokenEnd = 1;
					}
					break;
					
				case 0xA9E : // nya
					if ((inputTokenLong.length() > 2)&&(inputTokenLong.charAt(1) == gujaratiVirama)
							&&(inputTokenLong.charAt(2) == 0xAB0))
					{
						result.append("_ù"); // nya + virama + ra
						tokenEnd = 3;
					}
					else
					{
						if ((inputTokenLong.length() > 1)&&(inputTokenLong.charAt(1) == gujaratiVirama))
						{
							result.append('_'); // nya + virama
							tokenEnd = 2;
						}
						else
						{
							result.append("_É"); // nya
							tokenEnd = 1;
						}
					}
					break;

				// Tta joins only with ra, tta or ttha after a virama. Any other tta+virama leaves
				// the virama as a separate token.
				case 0xA9F : // tta
					if ((inputTokenLong.length() > 2)&&(inputTokenLong.charAt(1) == gujaratiVirama)
						&&((inputTokenLong.charAt(2) == 0xAB0)||(inputTokenLong.charAt(2) == 0xA9F)||(inputTokenLong.charAt(2) == 0xAA0)))
					{
						if (inputTokenLong.charAt(2) == 0xAB0)
						{
							result.append("÷Ä"); // tta + virama + ra
						}
						else if (inputTokenLong.charAt(2) == 0xA9F)
						{
							result.append("a"); // tta + virama + tta
						}
						else
						{
							result.append("b"); // tta + virama + ttha
						}
						tokenEnd = 3;
					}
					else
					{
						result.append("÷"); // tta
						tokenEnd = 1;
					}
					break;
					
				case 0xAA0 : // ttha
					if ((inputTokenLong.length() > 2)&&(inputTokenLong.charAt(1) == gujaratiVirama)
							&&((inputTokenLong.charAt(2) == 0xAB0)||(inputTokenLong.charAt(2) == 0xAA0)))
					{
						if (inputTokenLong.charAt(2) == 0xAB0)
						{
							result.append("cÄ"); // ttha + virama + ra
						}
						else
						{
							result.append("d"); // ttha + virama + ttha
						}
						tokenEnd = 3;
					}
					else
					{
						result.append("c"); // ttha
						tokenEnd = 1;
					}
					break;
					
				case 0xAA1 : // dda
					if ((inputTokenLong.length() > 2)&&(inputTokenLong.charAt(1) == gujaratiVirama)
						&&((inputTokenLong.charAt(2) == 0xAB0)||(inputTokenLong.charAt(2) == 0xAA1)||(inputTokenLong.charAt(2) == 0xAA2)))
					{
						if (inputTokenLong.charAt(2) == 0xAB0)
						{
							result.append("eÄ"); // dda + virama + ra
						}
						else if (inputTokenLong.charAt(2) == 0xAA1)
						{
							result.append("f"); // dda + virama + dda
						}
						else
						{
							result.append("g"); // dda + virama + ddha
						}
						tokenEnd = 3;
					}
					else
					{
						result.append("e"); // dda
						tokenEnd = 1;
					}
					break;
				
				case 0xAA2 : // ddha
					if ((inputTokenLong.length() > 2)&&(inputTokenLong.charAt(1) == gujaratiVirama)
							&&(inputTokenLong.charAt(2) == 0xAB0))
					{
						result.append("hÄ"); // ddha + virama + ra
						tokenEnd = 3;
					}
					else
					{
						result.append("h"); // ddha
						tokenEnd = 1;
					}
					break;
					
				case 0xAA3 : // nna
					if ((inputTokenLong.length() > 2)&&(inputTokenLong.charAt(1) == gujaratiVirama)
							&&(inputTokenLong.charAt(2) == 0xAB0))
					{
						result.append("iù"); // nna + virama + ra
						tokenEnd = 3;
					}
					else
					{
						if ((inputTokenLong.length() > 1)&&(inputTokenLong.charAt(1) == gujaratiVirama))
						{
							result.append('i'); // nna + virama
							tokenEnd = 2;
						}
						else
						{
							result.append("iÉ"); // nna
							tokenEnd = 1;
						}
					}
					break;

				case 0xAA4 : // ta
					if ((inputTokenLong.length() > 2)&&(inputTokenLong.charAt(1) == gujaratiVirama)
							&&((inputTokenLong.charAt(2) == 0xAB0)||(inputTokenLong.charAt(2) == 0xAA4)))
					{
						if (inputTokenLong.charAt(2) == 0xAB0)
						{
							// Ta+virama+ra followed by another virama consumes four characters.
							// This is the sequence the rakaar rule leaves unrewritten when ra is
							// preceded by ta+virama.
							if (!((inputTokenLong.length() > 3) && (inputTokenLong.charAt(3) == gujaratiVirama)))
							{
								result.append("mÉ"); // ta + virama + ra
								tokenEnd = 3;
							}
							else
							{
								result.append("m"); // ta + virama + ra + virama
								tokenEnd = 4;
							}
						}
						else
						{
							result.append("nÉ"); // ta + virama + ta
							tokenEnd = 3;
						}
					}
					else
					{
						if ((inputTokenLong.length() > 1)&&(inputTokenLong.charAt(1) == gujaratiVirama))
						{
							result.append('l'); // ta + virama
							tokenEnd = 2;
						}
						else
						{
							result.append("lÉ"); // ta
							tokenEnd = 1;
						}

					}
					break;

				case 0xAA5 : // tha
					if ((inputTokenLong.length() > 2)&&(inputTokenLong.charAt(1) == gujaratiVirama)
						&& ((inputTokenLong.charAt(2) == 0xAB0)))
					{
						result.append("pÉ"); // tha + virama + ra
						tokenEnd = 3;
					}
					else
					{
						if ((inputTokenLong.length() > 1)&&(inputTokenLong.charAt(1) == gujaratiVirama))
						{
							result.append('o');
							tokenEnd = 2;
						}
						else
						{
							result.append("oÉ"); // tha
							tokenEnd = 1;
						}
					}
					break;

				// Da tests each allowed second consonant in turn. Any other character after the
				// virama drops to the plain da glyph with tokenEnd 1, so the virama is mapped on
				// the next step.
				case 0xAA6 : // da
					if ((inputTokenLong.length() > 2)&&(inputTokenLong.charAt(1) == gujaratiVirama))
					{
						if (inputTokenLong.charAt(2) == 0xAA6)
						{
							result.append("t"); // da + virama + da
							tokenEnd = 3;
						}
						else if (inputTokenLong.charAt(2) == 0xAA7)
						{
							result.append("u"); // da + virama + dha
							tokenEnd = 3;
						}
						else if (inputTokenLong.charAt(2) == 0xAAE)
						{
							result.append("s"); // da + virama + ma
							tokenEnd = 3;
						}
						else if (inputTokenLong.charAt(2) == 0xAAF)
						{
							result.append("v"); // da + virama + ya
							tokenEnd = 3;
						}
						else if (inputTokenLong.charAt(2) == 0xAB5)
						{
							result.append("w"); // da + virama + va
							tokenEnd = 3;
						}
						else if (inputTokenLong.charAt(2) == 0xAB0)
						{
							result.append("r"); // da + virama + ra
							tokenEnd = 3;
						}
						else
						{
							result.append("q"); // da
							tokenEnd = 1;
						}
					}
					else
					{
						result.append("q"); // da
						tokenEnd = 1;
					}
					break;

				case 0xAA7 : // dha
					if ((inputTokenLong.length() > 2)&&(inputTokenLong.charAt(1) == gujaratiVirama)
							&&(inputTokenLong.charAt(2) == 0xAB0))
					{
						result.append("zÉ"); // dha + virama + ra
						tokenEnd = 3;
					}
					else
					{
						if ((inputTokenLong.length() > 1)&&(inputTokenLong.charAt(1) == gujaratiVirama))
						{
							result.append('y');
							tokenEnd = 2;
						}
						else
						{
							result.append("yÉ"); // dha
							tokenEnd = 1;
						}
					}
					break;

				case 0xAA8 : // na
					if ((inputTokenLong.length() > 2)&&(inputTokenLong.charAt(1) == gujaratiVirama)
							&&((inputTokenLong.charAt(2) == 0xAB0)||(inputTokenLong.charAt(2) == 0xAA8)))
					{
						if (inputTokenLong.charAt(2) == 0xAB0)
						{
							result.append("|É"); // na + virama + ra
						}
						else
						{
							result.append("}É"); // na + virama + na
						}
						tokenEnd = 3;
					}
					else
					{
						if ((inputTokenLong.length() > 1)&&(inputTokenLong.charAt(1) == gujaratiVirama))
						{
							result.append('{');
							tokenEnd = 2;
						}
						else
						{
							result.append("{É"); // na
							tokenEnd = 1;
						}
					}
					break;

				case 0xAAA : // pa
					if ((inputTokenLong.length() > 2)&&(inputTokenLong.charAt(1) == gujaratiVirama)
							&&(inputTokenLong.charAt(2) == 0xAB0))
					{
						result.append("¡É"); // pa + virama + ra
						tokenEnd = 3;
					}
					else
					{
						if ((inputTokenLong.length() > 1)&&(inputTokenLong.charAt(1) == gujaratiVirama))
						{
							result.append('~');
							tokenEnd = 2;
						}
						else
						{
							result.append("~É"); // pa
							tokenEnd = 1;
						}
					}
					break;

				case 0xAAB : // pha
					if ((inputTokenLong.length() > 2)&&(inputTokenLong.charAt(1) == gujaratiVirama)
							&&(inputTokenLong.charAt(2) == 0xAB0))
					{
						result.append("¤"); // pha + virama + ra
						tokenEnd = 3;
					}
					else
					{
						if ((inputTokenLong.length() > 1)&&(inputTokenLong.charAt(1) == gujaratiVirama))
						{
							result.append('¢');
							tokenEnd = 2;
						}
						else
						{
							result.append("£"); // pha
							tokenEnd = 1;
						}
					}
					break;

				case 0xAAC : // ba
					if ((inputTokenLong.length() > 2)&&(inputTokenLong.charAt(1) == gujaratiVirama)
							&&(inputTokenLong.charAt(2) == 0xAB0))
					{
						result.append("úÉ"); // ba + virama + ra
						tokenEnd = 3;
					}
					else
					{
						if ((inputTokenLong.length() > 1)&&(inputTokenLong.charAt(1) == gujaratiVirama))
						{
							result.append('¥');
							tokenEnd = 2;
						}
						else
						{
							result.append("¥É"); // ba
							tokenEnd = 1;
						}
					}
					break;

				case 0xAAD : // bha
					if ((inputTokenLong.length() > 2)&&(inputTokenLong.charAt(1) == gujaratiVirama)
							&&(inputTokenLong.charAt(2) == 0xAB0))
					{
						result.append("¨É"); // bha + virama + ra
						tokenEnd = 3;
					}
					else
					{
						if ((inputTokenLong.length() > 1)&&(inputTokenLong.charAt(1) == gujaratiVirama))
						{
							result.append('§');
							tokenEnd = 2;
						}
						else
						{
							result.append("§É"); // bha
							tokenEnd = 1;
						}
					}
					break;

				case 0xAAE : // ma
					if ((inputTokenLong.length() > 2)&&(inputTokenLong.charAt(1) == gujaratiVirama)
							&&(inputTokenLong.charAt(2) == 0xAB0))
					{
						result.append("ªÉ"); // ma + virama + ra
						tokenEnd = 3;
					}
					else
					{
						if ((inputTokenLong.length() > 1)&&(inputTokenLong.charAt(1) == gujaratiVirama))
						{
							result.append('©');
							tokenEnd = 2;
						}
						else
						{
							result.append("©É"); // ma
							tokenEnd = 1;
						}
					}
					break;

				case 0xAAF : // ya
					if ((inputTokenLong.length() > 2)&&(inputTokenLong.charAt(1) == gujaratiVirama)
							&&(inputTokenLong.charAt(2) == 0xAB0))
					{
						result.append("«ù"); // ya + virama + ra
						tokenEnd = 3;
					}
					else
					{
						if ((inputTokenLong.length() > 1)&&(inputTokenLong.charAt(1) == gujaratiVirama))
						{
							result.append('«');
							tokenEnd = 2;
						}
						else
						{
							result.append("«É"); // ya
							tokenEnd = 1;
						}
					}
					break;

				// Ra reaches this case only where the reph rewrite did not apply, for example ra
				// not followed by virama+consonant. A following uu sign (0xAC2) merges into one
				// glyph.
				case 0xAB0 : // ra
					if ((inputTokenLong.length() > 1)&&(inputTokenLong.charAt(1) == 0xAC2))
					{
						result.append("°"); // ra + uu
						tokenEnd = 2;
					}
					else
					{
						result.append("ù"); // ra
						tokenEnd = 1;
					}
					break;
					
				case 0xAB2 : // la
					if ((inputTokenLong.length() > 2)&&(inputTokenLong.charAt(1) == gujaratiVirama)
							&&(inputTokenLong.charAt(2) == 0xAB0))
					{
						result.append("±ù"); // la + virama + ra
						tokenEnd = 3;
					}
					else
					{
						if ((inputTokenLong.length() > 1)&&(inputTokenLong.charAt(1) == gujaratiVirama))
						{
							result.append('±');
							tokenEnd = 2;
						}
						else
						{
							result.append("±É"); // la
							tokenEnd = 1;
						}
					}
					break;

				case 0xAB3 : // lla
					if ((inputTokenLong.length() > 2)&&(inputTokenLong.charAt(1) == gujaratiVirama)
							&&(inputTokenLong.charAt(2) == 0xAB0))
					{
						result.append("²ù"); // lla + virama + ra
						tokenEnd = 3;
					}
					else
					{
						if ((inputTokenLong.length() > 1)&&(inputTokenLong.charAt(1) == gujaratiVirama))
						{
							result.append('²');
							tokenEnd = 2;
						}
						else
						{
							result.append("³"); // lla
							tokenEnd = 1;
						}
					}
					break;

				case 0xAB5 : // va
					if ((inputTokenLong.length() > 2)&&(inputTokenLong.charAt(1) == gujaratiVirama)
							&&(inputTokenLong.charAt(2) == 0xAB0))
					{
						result.append("µÉ"); // va + virama + ra
						tokenEnd = 3;
					}
					else
					{
						if ((inputTokenLong.length() > 1)&&(inputTokenLong.charAt(1) == gujaratiVirama))
						{
							result.append('´');
							tokenEnd = 2;
						}
						else
						{
							result.append("´É"); // va
							tokenEnd = 1;
						}
					}
					break;

				case 0xAB6 : // sha
					if ((inputTokenLong.length() > 2)&&(inputTokenLong.charAt(1) == gujaratiVirama)
							&&((inputTokenLong.charAt(2) == 0xAB0)||(inputTokenLong.charAt(2) == 0xA9A)||(inputTokenLong.charAt(2) == 0xAA8)||(inputTokenLong.charAt(2) == 0xAB5)))
					{
						if (inputTokenLong.charAt(2) == 0xAB0)
						{
							// Sha+virama+ra+virama is consumed whole (tokenEnd 4), matching the
							// rakaar rule's exclusion of ra after sha+virama.
							if (!((inputTokenLong.length() > 3) && (inputTokenLong.charAt(3) == gujaratiVirama)))
							{
								result.append("¸É"); // sha + virama + ra
								tokenEnd = 3;
							}
							else
							{
								result.append("¸"); // sha + virama + ra + virama
								tokenEnd = 4;
							}
						}
						else
						{
							if (inputTokenLong.charAt(2) == 0xA9A)
							{
								result.append("ýÉ"); // sha + virama + cha
							}
							else if (inputTokenLong.charAt(2) == 0xAA8)
							{
								result.append("üÉ"); // sha + virama + na
							}
							else
							{
								result.append("¹É"); // sha + virama + va
							}
							tokenEnd = 3;
						}
					}
					else
					{
						if ((inputTokenLong.length() > 1)&&(inputTokenLong.charAt(1) == gujaratiVirama))
						{
							result.append('¶');
							tokenEnd = 2;
						}
						else
						{
							result.append("¶É"); // sha
							tokenEnd = 1;
						}
					}
					break;

				case 0xAB7 : // ssa
					if ((inputTokenLong.length() > 2)&&(inputTokenLong.charAt(1) == gujaratiVirama)
							&&(inputTokenLong.charAt(2) == 0xAB0))
					{
						result.append("ºù"); // ssa + virama + ra
						tokenEnd = 3;
					}
					else
					{
						if ((inputTokenLong.length() > 1)&&(inputTokenLong.charAt(1) == gujaratiVirama))
						{
							result.append('º');
							tokenEnd = 2;
						}
						else
						{
							result.append("ºÉ"); // ssa
							tokenEnd = 1;
						}
					}
					break;

				case 0xAB8 : // sa
					if ((inputTokenLong.length() > 2)&&(inputTokenLong.charAt(1) == gujaratiVirama)
							&&(inputTokenLong.charAt(2) == 0xAB0))
					{
						result.append("¼É"); // sa + virama + ra
						tokenEnd = 3;
					}
					else
					{
						if ((inputTokenLong.length() > 1)&&(inputTokenLong.charAt(1) == gujaratiVirama))
						{
							result.append('»');
							tokenEnd = 2;
						}
						else
						{
							result.append("»É"); // sa
							tokenEnd = 1;
						}
					}
					break;
					
				// Ha with virama+ra, ma or ya uses a single conjunct glyph covering three
				// characters.
				case 0xAB9 : // ha
					if ((inputTokenLong.length() > 2)&&(inputTokenLong.charAt(1) == gujaratiVirama)&&((inputTokenLong.charAt(2) == 0xAB0)||(inputTokenLong.charAt(2) == 0xAAE)||(inputTokenLong.charAt(2) == 0xAAF)))
					{
						if (inputTokenLong.charAt(2) == 0xAB0)
						{
							result.append("¿"); // ha + virama + ra
						}
						else if (inputTokenLong.charAt(2) == 0xAAE)
						{
							result.append("Á"); // ha + virama + ma
						}
						else
						{
							result.append("Â"); // ha + virama + ya
						}
						tokenEnd = 3;
					}
					else
					{
						// Before nna, na, la or va the glyph covers only ha and the virama
						// (tokenEnd 2); the following consonant is mapped on the next step.
						if ((inputTokenLong.length() > 2)&&(inputTokenLong.charAt(1) == gujaratiVirama)&&((inputTokenLong.charAt(2) == 0xAA3)||(inputTokenLong.charAt(2) == 0xAA8)||(inputTokenLong.charAt(2) == 0xAB2)||(inputTokenLong.charAt(2) == 0xAB5)))
						{
							result.append("½"); // ha + virama + consonants
							tokenEnd = 2;
						}
						else
						{
							result.append("¾"); // ha
							tokenEnd = 1;
						}
					}
					break;

				case 0xABD : 
					{result.append("%");tokenEnd = 1;break;}
				// Vowel signs and the virama share one inner switch. A vowel sign i that was
				// reordered never reaches it, because it was removed from the buffer when its
				// marker was inserted.
				case 0xABE : // vowel signs
				case 0xABF :
				case 0xAC0 :
				case 0xAC1 :
				case 0xAC2 :
				case 0xAC3 :
				case 0xAC4 :
				case 0xAC5 :
				case 0xAC7 :
				case 0xAC8 :
				case 0xAC9 :
				case 0xACB :
				case 0xACC :
				case 0xACD :
				{
					switch (inputTokenLong.charAt(0))
					{
						case 0xABE : {result.append('É');tokenEnd = 1;break;}
						case 0xABF : {result.append('.');tokenEnd = 1;break;}
						// Vowel sign ii followed by anusvara becomes one glyph and consumes both
						// characters.
						case 0xAC0 : if (inputTokenLong.length() > 1 && inputTokenLong.charAt(1) == 0xA82) {result.append('Ó');tokenEnd = 2;} else {result.append('Ò');tokenEnd = 1;};break;
						case 0xAC1 : {result.append('Ö');tokenEnd = 1;break;}
						case 0xAC2 : {result.append('Ú');tokenEnd = 1;break;}
						case 0xAC3 : {result.append('Þ');tokenEnd = 1;break;}
						case 0xAC4 : {result.append('Þ');tokenEnd = 1;break;}
						case 0xAC5 : {result.append('è');tokenEnd = 1;break;}
						case 0xAC7 : {result.append('à');tokenEnd = 1;break;}
						case 0xAC8 : {result.append('ä');tokenEnd = 1;break;}
						case 0xAC9 : {result.append("Éè");tokenEnd = 1;break;}
						case 0xACB : {result.append("Éà");tokenEnd = 1;break;}
						case 0xACC : {result.append("Éä");tokenEnd = 1;break;}
						// A virama that no consonant case absorbed is rendered as its own glyph.
						case 0xACD : {result.append('Ã');tokenEnd = 1;break;}
					}
				}
				break;

				case 0xAD0 : {result.append("$");tokenEnd = 1;break;}
				case 0xAE0 : {result.append("F");tokenEnd = 1;break;}
				case 0xAE4 : {result.append("*");tokenEnd = 1;break;}
				case 0xAE6 : {result.append("0");tokenEnd = 1;break;}
				case 0xAE7 : {result.append("1");tokenEnd = 1;break;}
				case 0xAE8 : {result.append("2");tokenEnd = 1;break;}
				case 0xAE9 : {result.append("3");tokenEnd = 1;break;}
				case 0xAEA : {result.append("4");tokenEnd = 1;break;}
				case 0xAEB : {result.append("5");tokenEnd = 1;break;}
				case 0xAEC : {result.append("6");tokenEnd = 1;break;}
				case 0xAED : {result.append("7");tokenEnd = 1;break;}
				case 0xAEE : {result.append("8");tokenEnd = 1;break;}
				case 0xAEF : {result.append("9");tokenEnd = 1;break;}
				case 0xAF0 : {result.append("û");tokenEnd = 1;break;}

				// Reached through the two placeholder characters from the rakaar rewrite; the
				// consonant before them was already emitted by its own case. With an anusvara
				// right after the pair, all three characters map to one glyph; otherwise the pair
				// maps to the reph glyph.
				case 0xC7 : // reph placeholder
					if ((inputTokenLong.length() > 2)&&(inputTokenLong.charAt(2) == 0xA82))
					{
						result.append("È"); // reph + anusvara
						tokenEnd = 3;
					}
					else
					{
						result.append("Ç"); // reph
						tokenEnd = 2;
					}
					break;

				// Anything unmatched, including the vowel-i markers, ZWJ/ZWNJ and non-Gujarati
				// text, is copied unchanged one character at a time.
				default:
					result.append(inputTokenLong.charAt(0));
					tokenEnd = 1;
					break;
			}
			// insert a word joiner after glyphs that differ from the source character or are reordering markers
			if ((insertWordJoiner)
				&& ((result.charAt(result.length() - 1) != inputTokenLong.charAt(0))
					 ||(result.charAt(result.length() - 1) == 0xCA)
					 ||(result.charAt(result.length() - 1) == 0xC7)
					 ||(result.charAt(result.length() - 1) == 0xCE))) // Ê and Î = moved vowel sign i, Ç = reph marker
			{
				// The condition above compares only the last output character with the first token
				// character, so every remapped token gets a joiner. Characters copied unchanged
				// get none, except Ê, Î and Ç. These are copied unchanged but mark reordering, so
				// they are listed explicitly.
				result.append((char) 0x2060); // word joiner
			}
			
			// Drops the consumed characters but keeps the already-rewritten rest. The next outer
			// pass continues from it without reloading, and loads input only if the buffer stopped
			// at a joiner.
			inputTokenLong = new StringBuilder(inputTokenLong.substring(tokenEnd));
			tokenStart += tokenEnd;
		}

		return result.toString();
	}
	
	/**
	 * Same two-phase scheme as transliterateGujarati, using the Devanagari tables. The
	 * differences: && is the reph placeholder, Ê is always the vowel-i marker, several consonant
	 * cases handle a nukta, and a final pass expands every Ê.
	 */
	public final String transliterateDevanagari(String input)
	{
		StringBuilder result = new StringBuilder();
		StringBuilder inputTokenLong = new StringBuilder();
		int tokenStart = 0;
		int tokenEnd = 0;
		while (tokenStart < input.length())
		{
			// Reset on each outer pass and rescanned from the buffer start, as in the Gujarati
			// method.
			int k = -1;
			// Loads and rewrites one character at a time; the length-preserving rewrites keep
			// tokenStart + inputTokenLong.length() aligned with the input.
			while (input.length() > inputTokenLong.length() + tokenStart)
			{
				inputTokenLong.append(input.charAt(tokenStart + inputTokenLong.length()));
				// Loading stops at ZWJ or ZWNJ before the rewrites run; the joiner is later copied
				// through by the default case.
				if ((inputTokenLong.charAt(inputTokenLong.length() - 1) == 0x200c) || (inputTokenLong.charAt(inputTokenLong.length() - 1) == 0x200d))
				{
					// stop if zero-width non-joiner or joiner is encountered
					break;
				}

				// handling of rakaar
				if (k == -1)
				{
					k = inputTokenLong.toString().indexOf(devanagariRa);
				}
				else
				{
					// Advances k to a later ra as soon as one appears, with the same effect as in
					// the Gujarati method.
					if ((inputTokenLong.length() >= k + 1)
					&&  (inputTokenLong.toString().indexOf(devanagariRa, k + 1) != -1))
					{
						k = inputTokenLong.toString().indexOf(devanagariRa, k + 1);
					}
				}
				// Same rakaar test as in the Gujarati method. The ta/sha exclusion compares the
				// two preceding characters as a string instead of one character at a time.
				if ((k != -1)
				&&  (inputTokenLong.length() > k + 2) 
				&&  (inputTokenLong.charAt(k + 1) == devanagariVirama)
				&&  (new String(devanagariConsonants).indexOf(inputTokenLong.charAt(k + 2)) != -1)
				&&  (!((k >= 2)
					  && ((inputTokenLong.substring(k - 2, k).equals(String.valueOf((char)0x924) + (char)devanagariVirama))
						  || (inputTokenLong.substring(k - 2, k).equals(String.valueOf((char)0x936) + (char)devanagariVirama))))))
				{
					// Example: 0x930 0x94D 0x915 (ra virama ka) becomes 0x915 followed by &&,
					// still three characters.
					inputTokenLong = new StringBuilder((inputTokenLong.substring(0, k)) 
							+ inputTokenLong.charAt(k + 2) 
							+ "&&" 
							+ (inputTokenLong.length() > k + 3 ? inputTokenLong.substring(k + 3) : ""));
				}

				// move the reph placeholder past a following conjunct part or vowel sign
				int l = inputTokenLong.toString().lastIndexOf("&&");
				// Same placeholder move as in the Gujarati method, checked against the Devanagari
				// conjunct and half-form tables.
				if ((l > 0)&&(inputTokenLong.length() > l + 3)&&(inputTokenLong.charAt(l + 2) == devanagariVirama)
				&&(new String(devanagariConsonants).indexOf(inputTokenLong.charAt(l + 3)) != -1)
				&&((Arrays.asList(devanagariConjunctsA).indexOf(String.valueOf(inputTokenLong.charAt(l - 1)) + String.valueOf(inputTokenLong.charAt(l + 2)) + String.valueOf(inputTokenLong.charAt(l + 3))) != -1)
				   ||(new String(devanagariHalfFormConsonants).indexOf(inputTokenLong.charAt(l - 1)) == -1)))
				{
					inputTokenLong = new StringBuilder((inputTokenLong.substring(0, l)) 
							+ inputTokenLong.charAt(l + 2) 
							+ inputTokenLong.charAt(l + 3) 
							+ "&&" 
							+ (inputTokenLong.length() > l + 4 ? inputTokenLong.substring(l + 4) : ""));
				}
				else if ((l != -1)&&(inputTokenLong.length() > l + 2)
					&&(new String(devanagariVowelSigns).indexOf(inputTokenLong.charAt(l + 2)) != -1))
				{
					// Trace for ra virama ka + vowel sign i: after three characters the buffer is
					// ka &&. Appending the sign gives ka && i, and this branch turns it into ka i
					// &&. The vowel-i step below then makes it Ê ka &&, which the switch emits as
					// Ê, ka's glyph, then the reph.
					inputTokenLong = new StringBuilder((inputTokenLong.substring(0, l)) 
							+ inputTokenLong.charAt(l + 2) 
							+ "&&" 
							+ (inputTokenLong.length() > l + 3 ? inputTokenLong.substring(l + 3) : ""));
				}
				
				// handle vowel sign i
				int m;
				// First vowel sign i still in the buffer, handled with the same cluster rules as
				// in the Gujarati method.
				m = inputTokenLong.toString().indexOf(devanagariVowelSignI);
				if ((m > 0)&& (new String(devanagariConsonants).indexOf(inputTokenLong.charAt(m - 1)) != -1 ))
				{
					boolean consonantEnded = false;
					if (m > 4)
					{
						if (Arrays.asList(devanagariConjunctsA).contains(inputTokenLong.substring(m - 3, m))
						&& (inputTokenLong.charAt(m - 4) == devanagariVirama)
						&& (new String(devanagariHalfFormConsonants).indexOf(inputTokenLong.charAt(m - 5)) == -1))
						{
							consonantEnded = true;
						}
						else if ((inputTokenLong.charAt(m - 2) == devanagariVirama)
						&& Arrays.asList(devanagariConjunctsC).contains(inputTokenLong.substring(m - 5, m - 2)))
						{
							consonantEnded = true;
						}
						if (consonantEnded)
						{
							// Five-character cluster: the marker goes before all of it and the
							// vowel sign is dropped, keeping the length.
							inputTokenLong = new StringBuilder((inputTokenLong.substring(0, m - 5)) 
									+ "Ê" 
									+ inputTokenLong.substring(m - 5, m) 
									+ (inputTokenLong.length() > m + 1 ? inputTokenLong.substring(m + 1) : ""));
							continue;
						}
					}
					
					if (m > 2)
					{
						if ((inputTokenLong.charAt(m - 2) == devanagariVirama)
						&& (Arrays.asList(devanagariConjunctsA).contains(inputTokenLong.substring(m - 3, m))
						    || (new String(devanagariHalfFormConsonants).indexOf(inputTokenLong.charAt(m - 3)) == -1)))
						{
							if (Arrays.asList(devanagariConjunctsB).contains(inputTokenLong.substring(m - 3, m)))
							{
							}
							// Three-character cluster: the marker goes before consonant, virama,
							// consonant.
							inputTokenLong = new StringBuilder((inputTokenLong.substring(0, m - 3)) 
									+ "Ê" 
									+ inputTokenLong.substring(m - 3, m) 
									+ (inputTokenLong.length() > m + 1 ? inputTokenLong.substring(m + 1) : ""));
							continue;
						}
					}
					
					// Fallback for a single consonant: Ê ka for ka + vowel sign i.
					inputTokenLong = new StringBuilder((inputTokenLong.substring(0, m - 1))
																+ "Ê"
																+ inputTokenLong.substring(m - 1, m)
																+ (inputTokenLong.length() > m + 1 ? inputTokenLong.substring(m + 1) : ""));
					
				}
			}

			// handle consonant to glyph map; tokenEnd is the number of characters consumed
			switch (inputTokenLong.charAt(0))
			{
				// Most glyph strings in this switch are multi-character, so the word-joiner test
				// after the switch looks only at their last character.
				case 0x901 : {result.append('B');tokenEnd = 1;break;}
				case 0x902 : {result.append('b');tokenEnd = 1;break;}
				case 0x903 : {result.append('ë');tokenEnd = 1;break;}
				case 0x905 : {result.append("De");tokenEnd = 1;break;}
				case 0x906 : {result.append("Dee");tokenEnd = 1;break;}
				// Independent vowels followed by an anusvara (0x902) take a combined glyph and
				// consume both characters.
				case 0x907 : if (inputTokenLong.length() > 1 && inputTokenLong.charAt(1) == 0x902) {result.append("Fb");tokenEnd = 2;}else{result.append('F');tokenEnd = 1;}break;
				case 0x908 : if (inputTokenLong.length() > 1 && inputTokenLong.charAt(1) == 0x902) {result.append("F&¥");tokenEnd = 2;}else{result.append("F&");tokenEnd = 1;}break;
				case 0x909 : if (inputTokenLong.length() > 1 && inputTokenLong.charAt(1) == 0x902) {result.append("Gb");tokenEnd = 2;}else{result.append('G');tokenEnd = 1;}break;
				case 0x90A : if (inputTokenLong.length() > 1 && inputTokenLong.charAt(1) == 0x902) {result.append("Tb");tokenEnd = 2;}else{result.append('T');tokenEnd = 1;}break;
				case 0x90B : {result.append("$eÝ");tokenEnd = 1;break;}
				case 0x90D : {result.append("S@");tokenEnd = 1;break;}
				case 0x90F : {result.append("S");tokenEnd = 1;break;}
				case 0x910 : {result.append("Ss");tokenEnd = 1;break;}
				case 0x911 : {result.append("Dee@");tokenEnd = 1;break;}
				case 0x913 : {result.append("Dees");tokenEnd = 1;break;}
				case 0x914 : {result.append("Deew");tokenEnd = 1;break;}
				// Ka handles virama+ra, virama+ka and virama+ssa, including virama+ssa+virama with
				// tokenEnd 4. A following nukta (0x93C) is merged into a two-character token with
				// its own glyph string. Kha, ga, dda, ddha, pha and ya have the same nukta branch.
				case 0x915 : // ka
					if ((inputTokenLong.length() > 2)&&(inputTokenLong.charAt(1) == devanagariVirama)
					&&((inputTokenLong.charAt(2) == 0x937)||(inputTokenLong.charAt(2) == 0x915)||(inputTokenLong.charAt(2) == 0x930)))
					{
						if (inputTokenLong.charAt(2) == 0x930)
						{
							result.append("ke´À"); // ka + virama + ra
							tokenEnd = 3;
						}
						else if (inputTokenLong.charAt(2) == 0x915)
						{
							result.append("keÀkeÀ"); // ka + virama + ka
							tokenEnd = 3;
						}
						else
						{
							if (!((inputTokenLong.length() > 3) && (inputTokenLong.charAt(3) == devanagariVirama)))
							{
								result.append("#e"); // ka + virama + ssa
								tokenEnd = 3;
							}
							else
							{
								result.append("#"); // ka + virama + ssa + virama
								tokenEnd = 4;
							}
						}
					}
					else
					{
						if ((inputTokenLong.length() > 1)&&(inputTokenLong.charAt(1) == devanagariVirama))
						{
							result.append("keÌ"); // ka + virama 
							tokenEnd = 2;
						}
						else if ((inputTokenLong.length() > 1)&&(inputTokenLong.charAt(1) == devanagariNukta))
						{
							result.append("ækeÀ");
							tokenEnd = 2;
						}
						else
						{
							result.append("keÀ"); // ka
							tokenEnd = 1;
						}
					}
					break;
					
				case 0x916 : // kha
					if ((inputTokenLong.length() > 2)&&(inputTokenLong.charAt(1) == devanagariVirama)
							&&(inputTokenLong.charAt(2) == 0x930))
					{
						result.append("Ke´"); // kha + virama + ra
						tokenEnd = 3;
					}
					else
					{
						if ((inputTokenLong.length() > 1)&&(inputTokenLong.charAt(1) == devanagariVirama))
						{
							result.append('K'); // kha + virama 
							tokenEnd = 2;
						}
						else if ((inputTokenLong.length() > 1)&&(inputTokenLong.charAt(1) == devanagariNukta))
						{
							result.append("æKe");
							tokenEnd = 2;
						}
						else
						{
							result.append("Ke"); // kha
							tokenEnd = 1;
						}
					}
					break;
					
				case 0x917 : // ga
					if ((inputTokenLong.length() > 2)&&(inputTokenLong.charAt(1) == devanagariVirama)
							&&(inputTokenLong.charAt(2) == 0x930))
					{
						result.append("ie´"); // ga + virama + ra
						tokenEnd = 3;
					}
					else
					{
						if ((inputTokenLong.length() > 1)&&(inputTokenLong.charAt(1) == devanagariVirama))
						{
							result.append('i'); // ga + virama 
							tokenEnd = 2;
						}
						else if ((inputTokenLong.length() > 1)&&(inputTokenLong.charAt(1) == devanagariNukta))
						{
							result.append("æie");
							tokenEnd = 2;
						}
						else
						{
							result.append("ie"); // ga
							tokenEnd = 1;
						}
					}
					break;

				case 0x918 : // gha
					if ((inputTokenLong.length() > 2)&&(inputTokenLong.charAt(1) == devanagariVirama)
							&&(inputTokenLong.charAt(2) == 0x930))
					{
						result.append("Ie´"); // gha + virama + ra
						tokenEnd = 3;
					}
					else
					{
						if ((inputTokenLong.length() > 1)&&(inputTokenLong.charAt(1) == devanagariVirama))
						{
							result.append('I'); // gha + virama 
							tokenEnd = 2;
						}
						else
						{
							result.append("Ie"); // gha
							tokenEnd = 1;
						}
					}
					break;
					
				case 0x919 : // nga
					{result.append("[");tokenEnd = 1;break;}
				case 0x91A : // cha
					if ((inputTokenLong.length() > 2)&&(inputTokenLong.charAt(1) == devanagariVirama)
							&&(inputTokenLong.charAt(2) == 0x930))
					{
						result.append("®e´"); // cha + virama + ra
						tokenEnd = 3;
					}
					else
					{
						if ((inputTokenLong.length() > 1)&&(inputTokenLong.charAt(1) == devanagariVirama))
						{
							result.append('®'); // cha + virama 
							tokenEnd = 2;
						}
						else
						{
							result.append("®e"); // cha
							tokenEnd = 1;
						}
					}
					break;
					
				case 0x91B : // chha
					if ((inputTokenLong.length() > 2)&&(inputTokenLong.charAt(1) == devanagariVirama)
							&&(inputTokenLong.charAt(2) == 0x930))
					{
						result.append("í^"); // chha + virama + ra
						tokenEnd = 3;
					}
					else
					{
						result.append("í"); // chha
						tokenEnd = 1;
					}
					break;
					
				case 0x91C : // ja
					if ((inputTokenLong.length() > 2)&&(inputTokenLong.charAt(1) == devanagariVirama)
						&& ((inputTokenLong.charAt(2) == 0x930)||(inputTokenLong.charAt(2) == 0x91E)))
					{
						if (inputTokenLong.charAt(2) == 0x930)
						{
							result.append("pe´"); // ja + virama + ra
							tokenEnd = 3;
						}
						else
						{
							if ((inputTokenLong.length() > 3)&&(inputTokenLong.charAt(3) == devanagariVirama))
							{
								result.append("%"); // ja + virama + nya + virama
								tokenEnd = 4;
							}
							else
							{
								result.append("%e"); // ja + virama + nya
								tokenEnd = 3;
							}
						}
					}
					else
					{
						// Ja also combines with a following aa (0x93E) or ii (0x940) sign,
						// consuming two characters.
						if ((inputTokenLong.length() > 1)&&
							((inputTokenLong.charAt(1) == 0x93E)||(inputTokenLong.charAt(1) == 0x940)||
							(inputTokenLong.charAt(1) == devanagariVirama)))
						{
							if (inputTokenLong.charAt(1) == 0x93E)
							{
								result.append("pee");
							}
							else if (inputTokenLong.charAt(1) == 0x940)
							{
								result.append("peer");
							}
							else
							{
								result.append("p"); // ja + virama
							}
							tokenEnd = 2;
						}
						else
						{
							result.append("pe"); // ja
							tokenEnd = 1;
						}
					}
					break;
					
				case 0x91D : // jha
					if ((inputTokenLong.length() > 2)&&(inputTokenLong.charAt(1) == devanagariVirama)
						&&(inputTokenLong.charAt(2) == 0x930))
					{
						result.append("Pe´"); // jha + virama + ra
						tokenEnd = 3;
					}
					else
					{
						result.append("Pe"); // jha
						tokenEnd = 1;
					}
					break;
					
				case 0x91E : // nya
					if ((inputTokenLong.length() > 2)&&(inputTokenLong.charAt(1) == devanagariVirama)
							&&(inputTokenLong.charAt(2) == 0x930))
					{
						result.append("_e´"); // nya + virama + ra
						tokenEnd = 3;
					}
					else
					{
						if ((inputTokenLong.length() > 1)&&(inputTokenLong.charAt(1) == devanagariVirama))
						{
							result.append('_'); // nya + virama
							tokenEnd = 2;
						}
						else
						{
							result.append("_e"); // nya
							tokenEnd = 1;
						}
					}
					break;

				case 0x91F : // tta
					if ((inputTokenLong.length() > 2)&&(inputTokenLong.charAt(1) == devanagariVirama)
						&&((inputTokenLong.charAt(2) == 0x930)||(inputTokenLong.charAt(2) == 0x91F)||
						(inputTokenLong.charAt(2) == 0x920)))
					{
						if (inputTokenLong.charAt(2) == 0x930)
						{
							result.append("ì^"); // tta + virama + ra
						}
						else if (inputTokenLong.charAt(2) == 0x91F)
						{
							result.append("Æ"); // tta + virama + tta
						}
						else
						{
							result.append("ù"); // tta + virama + ttha
						}
						tokenEnd = 3;
					}
					else
					{
						result.append("ì"); // tta
						tokenEnd = 1;
					}
					break;
					
				case 0x920 : // ttha
					if ((inputTokenLong.length() > 2)&&(inputTokenLong.charAt(1) == devanagariVirama)
							&&((inputTokenLong.charAt(2) == 0x930)||(inputTokenLong.charAt(2) == 0x920)))
					{
						if (inputTokenLong.charAt(2) == 0x930)
						{
							result.append("þ^"); // ttha + virama + ra
						}
						else
						{
							result.append("Ç"); // ttha + virama + ttha
						}
						tokenEnd = 3;
					}
					else
					{
						result.append("þ"); // ttha
						tokenEnd = 1;
					}
					break;
					
				case 0x921 : // dda
					if ((inputTokenLong.length() > 2)&&(inputTokenLong.charAt(1) == devanagariVirama)
						&&((inputTokenLong.charAt(2) == 0x930)||(inputTokenLong.charAt(2) == 0x921)||(inputTokenLong.charAt(2) == 0x922)))
					{
						if (inputTokenLong.charAt(2) == 0x930)
						{
							result.append("[^"); // dda + virama + ra
						}
						else if (inputTokenLong.charAt(2) == 0x921)
						{
							result.append("·"); // dda + virama + dda
						}
						else
						{
							result.append("ú"); // dda + virama + ddha
						}
						tokenEnd = 3;
					}
					else if ((inputTokenLong.length() > 1)&&(inputTokenLong.charAt(1) == devanagariNukta))
					{
						result.append("æ[");
						tokenEnd = 2;
					}
					else
					{
						result.append("["); // dda
						tokenEnd = 1;
					}
					break;
				
				case 0x922 : // ddha
					if ((inputTokenLong.length() > 2)&&(inputTokenLong.charAt(1) == devanagariVirama)
							&&(inputTokenLong.charAt(2) == 0x930))
					{
						result.append("{^"); // ddha + virama + ra
						tokenEnd = 3;
					}
					else if ((inputTokenLong.length() > 1)&&(inputTokenLong.charAt(1) == devanagariNukta))
					{
						result.append("æ{");
						tokenEnd = 2;
					}
					else
					{
						result.append("{"); // ddha
						tokenEnd = 1;
					}
					break;
					
				case 0x923 : // nna
					if ((inputTokenLong.length() > 2)&&(inputTokenLong.charAt(1) == devanagariVirama)
							&&(inputTokenLong.charAt(2) == 0x930))
					{
						result.append("Ce´"); // nna + virama + ra
						tokenEnd = 3;
					}
					else
					{
						if ((inputTokenLong.length() > 1)&&(inputTokenLong.charAt(1) == devanagariVirama))
						{
							result.append('C'); // nna + virama
							tokenEnd = 2;
						}
						else
						{
							result.append("Ce"); // nna
							tokenEnd = 1;
						}
					}
					break;

				case 0x924 : // ta
					if ((inputTokenLong.length() > 2)&&(inputTokenLong.charAt(1) == devanagariVirama)
							&&((inputTokenLong.charAt(2) == 0x930)||(inputTokenLong.charAt(2) == 0x924)))
					{
						if (inputTokenLong.charAt(2) == 0x930)
						{
							// Ta+virama+ra+virama is consumed whole here, because the rakaar rule
							// leaves ra after ta+virama unrewritten.
							if (!((inputTokenLong.length() > 3) && (inputTokenLong.charAt(3) == devanagariVirama)))
							{
								result.append("$e"); // ta + virama + ra
								tokenEnd = 3;
							}
							else
							{
								result.append("$"); // ta + virama + ra + virama
								tokenEnd = 4;
							}
						}
						else
						{
							result.append("lle"); // ta + virama + ta
							tokenEnd = 3;
						}
					}
					else
					{
						if ((inputTokenLong.length() > 1)&&(inputTokenLong.charAt(1) == devanagariVirama))
						{
							result.append('l'); // ta + virama
							tokenEnd = 2;
						}
						else
						{
							result.append("le"); // ta
							tokenEnd = 1;
						}
					}
					break;

				case 0x925 : // tha
					if ((inputTokenLong.length() > 2)&&(inputTokenLong.charAt(1) == devanagariVirama)
						&& ((inputTokenLong.charAt(2) == 0x930)))
					{
						result.append("Le´"); // tha + virama + ra
						tokenEnd = 3;
					}
					else
					{
						if ((inputTokenLong.length() > 1)&&(inputTokenLong.charAt(1) == devanagariVirama))
						{
							result.append('L');
							tokenEnd = 2;
						}
						else
						{
							result.append("Le"); // tha
							tokenEnd = 1;
						}
					}
					break;

				// Any character after da+virama other than the six listed consonants falls back to
				// the plain da glyph with tokenEnd 1, leaving the virama for the next step.
				case 0x926 : // da
					if ((inputTokenLong.length() > 2)&&(inputTokenLong.charAt(1) == devanagariVirama))
					{
						if (inputTokenLong.charAt(2) == 0x926)
						{
							result.append("Î"); // da + virama + da
							tokenEnd = 3;
						}
						else if (inputTokenLong.charAt(2) == 0x927)
						{
							result.append("×"); // da + virama + dha
							tokenEnd = 3;
						}
						else if (inputTokenLong.charAt(2) == 0x92E)
						{
							result.append("¨e"); // da + virama + ma
							tokenEnd = 3;
						}
						else if (inputTokenLong.charAt(2) == 0x92F)
						{
							result.append("Ðe"); // da + virama + ya
							tokenEnd = 3;
						}
						else if (inputTokenLong.charAt(2) == 0x935)
						{
							result.append("Ü"); // da + virama + va
							tokenEnd = 3;
						}
						else if (inputTokenLong.charAt(2) == 0x930)
						{
							result.append("o´"); // da + virama + ra
							tokenEnd = 3;
						}
						else
						{
							result.append("o"); // da
							tokenEnd = 1;
						}
					}
					else
					{
						result.append("o"); // da
						tokenEnd = 1;
					}
					break;

				case 0x927 : // dha
					if ((inputTokenLong.length() > 2)&&(inputTokenLong.charAt(1) == devanagariVirama)
							&&(inputTokenLong.charAt(2) == 0x930))
					{
						result.append("Oe´"); // dha + virama + ra
						tokenEnd = 3;
					}
					else
					{
						if ((inputTokenLong.length() > 1)&&(inputTokenLong.charAt(1) == devanagariVirama))
						{
							result.append('O');
							tokenEnd = 2;
						}
						else
						{
							result.append("Oe"); // dha
							tokenEnd = 1;
						}
					}
					break;

				case 0x928 : // na
					if ((inputTokenLong.length() > 2)&&(inputTokenLong.charAt(1) == devanagariVirama)
							&&((inputTokenLong.charAt(2) == 0x930)||(inputTokenLong.charAt(2) == 0x928)))
					{
						if (inputTokenLong.charAt(2) == 0x930)
						{
							result.append("ve´"); // na + virama + ra
						}
						else
						{
							result.append("Ve"); // na + virama + na
						}
						tokenEnd = 3;
					}
					else
					{
						if ((inputTokenLong.length() > 1)&&(inputTokenLong.charAt(1) == devanagariVirama))
						{
							result.append('v');
							tokenEnd = 2;
						}
						else
						{
							result.append("ve"); // na
							tokenEnd = 1;
						}
					}
					break;

				case 0x92A : // pa
					if ((inputTokenLong.length() > 2)&&(inputTokenLong.charAt(1) == devanagariVirama)
							&&(inputTokenLong.charAt(2) == 0x930))
					{
						result.append("He´"); // pa + virama + ra
						tokenEnd = 3;
					}
					else
					{
						if ((inputTokenLong.length() > 1)&&(inputTokenLong.charAt(1) == devanagariVirama))
						{
							result.append('H');
							tokenEnd = 2;
						}
						else
						{
							result.append("He"); // pa
							tokenEnd = 1;
						}
					}
					break;

				case 0x92B : // pha
					if ((inputTokenLong.length() > 2)&&(inputTokenLong.charAt(1) == devanagariVirama)
							&&(inputTokenLong.charAt(2) == 0x930))
					{
						result.append("He´À"); // pha + virama + ra
						tokenEnd = 3;
					}
					else
					{
						if ((inputTokenLong.length() > 1)&&(inputTokenLong.charAt(1) == devanagariVirama))
						{
							result.append("HeÌ");
							tokenEnd = 2;
						}
						else if ((inputTokenLong.length() > 1)&&(inputTokenLong.charAt(1) == devanagariNukta))
						{
							result.append("æHeÀ");
							tokenEnd = 2;
						}
						else
						{
							result.append("HeÀ"); // pha
							tokenEnd = 1;
						}
					}
					break;

				case 0x92C : // ba
					if ((inputTokenLong.length() > 2)&&(inputTokenLong.charAt(1) == devanagariVirama)
							&&(inputTokenLong.charAt(2) == 0x930))
					{
						result.append("ye´"); // ba + virama + ra
						tokenEnd = 3;
					}
					else
					{
						if ((inputTokenLong.length() > 1)&&(inputTokenLong.charAt(1) == devanagariVirama))
						{
							result.append("y");
							tokenEnd = 2;
						}
						else
						{
							result.append("ye"); // ba
							tokenEnd = 1;
						}
					}
					break;

				case 0x92D : // bha
					if ((inputTokenLong.length() > 2)&&(inputTokenLong.charAt(1) == devanagariVirama)
							&&(inputTokenLong.charAt(2) == 0x930))
					{
						result.append("Ye´"); // bha + virama + ra
						tokenEnd = 3;
					}
					else
					{
						if ((inputTokenLong.length() > 1)&&(inputTokenLong.charAt(1) == devanagariVirama))
						{
							result.append("Y");
							tokenEnd = 2;
						}
						else
						{
							result.append("Ye"); // bha
							tokenEnd = 1;
						}
					}
					break;

				case 0x92E : // ma
					if ((inputTokenLong.length() > 2)&&(inputTokenLong.charAt(1) == devanagariVirama)
							&&(inputTokenLong.charAt(2) == 0x930))
					{
						result.append("ce´"); // ma + virama + ra
						tokenEnd = 3;
					}
					else
					{
						if ((inputTokenLong.length() > 1)&&(inputTokenLong.charAt(1) == devanagariVirama))
						{
							result.append("c");
							tokenEnd = 2;
						}
						else
						{
							result.append("ce"); // ma
							tokenEnd = 1;
						}
					}
					break;

				case 0x92F : // ya
					if ((inputTokenLong.length() > 2)&&(inputTokenLong.charAt(1) == devanagariVirama)
							&&(inputTokenLong.charAt(2) == 0x930))
					{
						result.append("³e´"); // ya + virama + ra
						tokenEnd = 3;
					}
					else
					{
						if ((inputTokenLong.length() > 1)&&(inputTokenLong.charAt(1) == devanagariVirama))
						{
							result.append("³");
							tokenEnd = 2;
						}
						else if ((inputTokenLong.length() > 1)&&(inputTokenLong.charAt(1) == devanagariNukta))
						{
							result.append("æ³e");
							tokenEnd = 2;
						}
						else
						{
							result.append("³e"); // ya
							tokenEnd = 1;
						}
					}
					break;

				// Ra merges with a following u (0x941) or uu (0x942) sign into one glyph;
				// otherwise it gets the plain ra glyph.
				case 0x930 : // ra
					if ((inputTokenLong.length() > 1)&&(inputTokenLong.charAt(1) == 0x941))
					{
						result.append("©"); // ra + u mark
						tokenEnd = 2;
					}
					else if ((inputTokenLong.length() > 1)&&(inputTokenLong.charAt(1) == 0x942))
					{
						result.append("ª"); // ra + uu mark
						tokenEnd = 2;
					}
					else
					{
						result.append("j"); // ra
						tokenEnd = 1;
					}
					break;

				case 0x932 : // la
					if ((inputTokenLong.length() > 2)&&(inputTokenLong.charAt(1) == devanagariVirama)
							&&(inputTokenLong.charAt(2) == 0x930))
					{
						result.append("ue´"); // la + virama + ra
						tokenEnd = 3;
					}
					else
					{
						if ((inputTokenLong.length() > 1)&&(inputTokenLong.charAt(1) == devanagariVirama))
						{
							result.append("u");
							tokenEnd = 2;
						}
						else
						{
							result.append("ue"); // la
							tokenEnd = 1;
						}
					}
					break;

				case 0x933 : // lla
					if ((inputTokenLong.length() > 2)&&(inputTokenLong.charAt(1) == devanagariVirama)
							&&(inputTokenLong.charAt(2) == 0x930))
					{
						result.append("U"); // lla + virama + ra
						tokenEnd = 3;
					}
					else
					{
						if ((inputTokenLong.length() > 1)&&(inputTokenLong.charAt(1) == devanagariVirama))
						{
							result.append("U");
							tokenEnd = 2;
						}
						else
						{
							result.append("U"); // lla
							tokenEnd = 1;
						}
					}
					break;

				case 0x935 : // va
					if ((inputTokenLong.length() > 2)&&(inputTokenLong.charAt(1) == devanagariVirama)
							&&(inputTokenLong.charAt(2) == 0x930))
					{
						result.append("Je"); // va + virama + ra
						tokenEnd = 3;
					}
					else
					{
						if ((inputTokenLong.length() > 1)&&(inputTokenLong.charAt(1) == devanagariVirama))
						{
							result.append("J");
							tokenEnd = 2;
						}
						else
						{
							result.append("Je"); // va
							tokenEnd = 1;
						}
					}
					break;

				case 0x936 : // sha
					if ((inputTokenLong.length() > 2)&&(inputTokenLong.charAt(1) == devanagariVirama)
							&&((inputTokenLong.charAt(2) == 0x930)||(inputTokenLong.charAt(2) == 0x91A)||(inputTokenLong.charAt(2) == 0x928)
									||(inputTokenLong.charAt(2) == 0x935)))
					{
						if (inputTokenLong.charAt(2) == 0x930)
						{
							// Sha+virama+ra followed by a virama is consumed as four characters,
							// matching the rakaar exclusion for ra after sha+virama.
							if (!((inputTokenLong.length() > 3) && (inputTokenLong.charAt(3) == devanagariVirama)))
							{
								result.append("Þe"); // sha + virama + ra
								tokenEnd = 3;
							}
							else
							{
								result.append("Þ"); // sha + virama + ra + virama
								tokenEnd = 4;
							}
						}
						else
						{
							if (inputTokenLong.charAt(2) == 0x91A)
							{
								result.append("M®e"); // sha + virama + cha
							}
							else if (inputTokenLong.charAt(2) == 0x928)
							{
								result.append("Mve"); // sha + virama + na
							}
							else
							{
								result.append("MJe"); // sha + virama + va
							}
							tokenEnd = 3;
						}
					}
					else
					{
						if ((inputTokenLong.length() > 1)&&(inputTokenLong.charAt(1) == devanagariVirama))
						{
							result.append("M");
							tokenEnd = 2;
						}
						else
						{
							result.append("Me"); // sha
							tokenEnd = 1;
						}
					}
					break;

				case 0x937 : // ssa
					if ((inputTokenLong.length() > 2)&&(inputTokenLong.charAt(1) == devanagariVirama)
							&&(inputTokenLong.charAt(2) == 0x930))
					{
						result.append("<e´"); // ssa + virama + ra
						tokenEnd = 3;
					}
					else
					{
						if ((inputTokenLong.length() > 1)&&(inputTokenLong.charAt(1) == devanagariVirama))
						{
							result.append("<");
							tokenEnd = 2;
						}
						else
						{
							result.append("<e"); // ssa
							tokenEnd = 1;
						}
					}
					break;

				case 0x938 : // sa
					if ((inputTokenLong.length() > 2)&&(inputTokenLong.charAt(1) == devanagariVirama)
							&&(inputTokenLong.charAt(2) == 0x930))
					{
						result.append("me´"); // sa + virama + ra
						tokenEnd = 3;
					}
					else
					{
						if ((inputTokenLong.length() > 1)&&(inputTokenLong.charAt(1) == devanagariVirama))
						{
							result.append("m");
							tokenEnd = 2;
						}
						else
						{
							result.append("me"); // sa
							tokenEnd = 1;
						}
					}
					break;
					
				// Ha with virama+ra, ma or ya uses one glyph covering three characters.
				case 0x939 : // ha
					if ((inputTokenLong.length() > 2)&&(inputTokenLong.charAt(1) == devanagariVirama)
							&&((inputTokenLong.charAt(2) == 0x930)||(inputTokenLong.charAt(2) == 0x92E)
									||(inputTokenLong.charAt(2) == 0x92F)))
					{
						if (inputTokenLong.charAt(2) == 0x930)
						{
							result.append("n´");
						}
						else if (inputTokenLong.charAt(2) == 0x92E)
						{
							result.append("ïe");
						}
						else
						{
							result.append("¿e");
						}
						tokenEnd = 3;
					}
					else
					{
						if ((inputTokenLong.length() > 2)&&(inputTokenLong.charAt(1) == devanagariVirama)
								&&((inputTokenLong.charAt(2) == 0x923)||(inputTokenLong.charAt(2) == 0x928)
							||(inputTokenLong.charAt(2) == 0x932)||(inputTokenLong.charAt(2) == 0x935)))
						{
							// Ha+virama before nna, na, la or va: the glyph covers two characters,
							// and the consonant follows as its own token.
							result.append("Ô");
							tokenEnd = 2;
						}
						else
						{
							result.append("n"); // ha
							tokenEnd = 1;
						}
					}
					break;
					
				case 0x93D : 
					{result.append("ç");tokenEnd = 1;break;}
				case 0x93E : // vowel signs
				case 0x93F :
				case 0x940 :
				case 0x941 :
				case 0x942 :
				case 0x943 :
				case 0x944 :
				case 0x945 :
				case 0x947 :
				case 0x948 :
				case 0x949 :
				case 0x94B :
				case 0x94C :
				// Vowel signs and the virama share this inner switch; a standalone virama gets its
				// own glyph.
				case 0x94D :
				{
					switch (inputTokenLong.charAt(0))
					{
						case 0x93E : {result.append('e');tokenEnd = 1;break;}
						// A vowel sign i that was not reordered also appends Ê. The word-joiner
						// test treats it like the marker, and the final replacement expands it
						// too.
						case 0x93F : {result.append("Ê");tokenEnd = 1;break;}
						// Vowel sign ii followed by anusvara becomes one glyph and consumes both
						// characters.
						case 0x940 : if (inputTokenLong.length() > 1 && inputTokenLong.charAt(1) == 0x902) {result.append("erR");tokenEnd = 2;} else {result.append("er");tokenEnd = 1;};break;
						case 0x941 : {result.append('g');tokenEnd = 1;break;}
						case 0x942 : {result.append('t');tokenEnd = 1;break;}
						case 0x943 : {result.append('=');tokenEnd = 1;break;}
						case 0x944 : {result.append('=');tokenEnd = 1;break;}
						case 0x945 : {result.append('@');tokenEnd = 1;break;}
						case 0x947 : {result.append('s');tokenEnd = 1;break;}
						case 0x948 : {result.append('w');tokenEnd = 1;break;}
						case 0x949 : {result.append("e@");tokenEnd = 1;break;}
						case 0x94B : {result.append("es");tokenEnd = 1;break;}
						case 0x94C : {result.append("ew");tokenEnd = 1;break;}
						case 0x94D : {result.append('d');tokenEnd = 1;break;}
					}
				}
				break;

				case 0x950 : {result.append("ß");tokenEnd = 1;break;}
				case 0x960 : {result.append("$eÝ");tokenEnd = 1;break;}
				case 0x964 : {result.append("~");tokenEnd = 1;break;}
				case 0x966 : {result.append("0");tokenEnd = 1;break;}
				case 0x967 : {result.append("1");tokenEnd = 1;break;}
				case 0x968 : {result.append("2");tokenEnd = 1;break;}
				case 0x969 : {result.append("3");tokenEnd = 1;break;}
				case 0x96A : {result.append("4");tokenEnd = 1;break;}
				case 0x96B : {result.append("5");tokenEnd = 1;break;}
				case 0x96C : {result.append("6");tokenEnd = 1;break;}
				case 0x96D : {result.append("7");tokenEnd = 1;break;}
				case 0x96E : {result.append("8");tokenEnd = 1;break;}
				case 0x96F : {result.append("9");tokenEnd = 1;break;}
				case 0x970 : {result.append(".");tokenEnd = 1;break;}

				// An && pair from the rakaar rewrite: followed by anusvara, all three characters
				// map to one glyph, and a bare pair maps to the reph glyph. A single & without a
				// second one is copied with tokenEnd 1.
				case '&' : // reph placeholder
					if ((inputTokenLong.length() > 2)&&(inputTokenLong.charAt(1) == '&')&&(inputTokenLong.charAt(2) == 0x902))
					{
						result.append("¥"); // reph + anusvara
						tokenEnd = 3;
					}
					else if ((inputTokenLong.length() > 1)&&(inputTokenLong.charAt(1) == '&'))
					{
						result.append("&"); // reph
						tokenEnd = 2;
					}
					else
					{
						result.append('&');
						tokenEnd = 1;
					}
					break;

				// Unmatched characters, including the Ê marker and ZWJ/ZWNJ, are copied unchanged.
				default:
					result.append(inputTokenLong.charAt(0));
					tokenEnd = 1;
					break;
			}
			// insert a word joiner after glyphs that differ from the source character or are reordering markers
			if ((insertWordJoiner)
				&& ((result.charAt(result.length() - 1) != inputTokenLong.charAt(0))
					 || (result.charAt(result.length() - 1) == 0xCA)
					 || (result.charAt(result.length() - 1) == 0x26))) // Ê = moved vowel sign i, & = reph marker
			{
				// Same joiner rule as in the Gujarati method. 0x26 is &, whose reph output equals
				// its source character, so it is listed explicitly to still get a joiner.
				result.append((char) 0x2060); // word joiner
			}
			
			// Keeps the already-rewritten rest of the buffer for the next pass.
			inputTokenLong = new StringBuilder(inputTokenLong.substring(tokenEnd));
			tokenStart += tokenEnd;
		}

		// Expands every Ê in the output to the two characters ef. That covers moved markers, the
		// vowel-i case and any Ê copied from the input. This runs after the word joiners were
		// placed, so a joiner that followed Ê now follows the f.
		return new StringBuilder(result.toString().replace("Ê", "ef")).toString();
	}
}
