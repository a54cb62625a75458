/*
 * Restyles text for a selected Indic language. styleText splits text into words, shifts characters
 * between script blocks, transliterates words through IndicTransliterator and wraps each changed
 * word in typeface spans. transliterateView applies this recursively to a view tree, and
 * getInstance builds one shared formatter whose wordJoinerOff flag comes from shared preferences.
 * getInstance does not set language or typeface, and language is dereferenced without a null
 * check, so both must be assigned before styleText runs.
 */
package app.typography;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.miraren.nativeface.CustomTypefaceSpan;

public final class LanguageTextFormatter {
    public String language;
    public Typeface typeface;
    /**
     * Passed to IndicTransliterator.getInstance for every word.
     */
    public boolean wordJoinerOff;

    /**
     * Created once by getInstance and then reused by every caller.
     */
    public static LanguageTextFormatter instance;

    public static int scriptType(int i) {
        // Characters fall into 128-wide blocks: 2310 >> 7 is 18, giving type 1, and 2700 >> 7 is
        // 21, giving type 2. Blocks 0, 1, 64 and 65 give 0, and any block not listed gives 24.
        int block = i >> 7;
        if (block != 0 && block != 1 && block != 64 && block != 65) {
            switch (block) {
                case 18:
                    return 1;
                case 19:
                    return 4;
                case 20:
                    return 3;
                case 21:
                    return 2;
                default:
                    switch (block) {
                        case 23:
                            return 8;
                        case 24:
                            return 7;
                        case 25:
                            return 6;
                        case 26:
                            return 9;
                        default:
                            return 24;
                    }
            }
        }
        return 0;
    }

    public final SpannableStringBuilder styleText(String s, boolean bold) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(s);
        // Empty input returns an empty builder with no spans.
        if (!(s.length() == 0)) {
            // Collapse spaces and tabs; a space after each line break splits it off the next word
            String normalized = s.trim().replace("\n", "\n ").replaceAll("[ \\t]+", " ");
            String[] words = normalized.split(" ");
            int wordCount = words.length;
            String[] styledWords = new String[wordCount];
            String styledText;
            // HIN and MAR take the two-pass path, GUJ takes the single pass, and every other
            // language gets the normalized text back without spans. An all-whitespace string
            // normalizes to empty and is also returned without spans unless the language is GUJ.
            if ((this.language.equalsIgnoreCase("HIN") || this.language.equalsIgnoreCase("MAR")) && !normalized.isEmpty()) {
                StringBuilder sb = new StringBuilder();
                for (String word : words) {
                    if (scriptType(word.toCharArray()[0]) == 1) {
                        sb.append(word);
                        sb.append(" ");
                    } else {
                        // Shift Gujarati characters onto the matching Devanagari code points
                        char[] chars = word.toCharArray();
                        char[] shifted = new char[chars.length];
                        for (int index = 0; index < chars.length; index++) {
                            if (scriptType(chars[index]) == 2) {
                                // 384 is 3 * 128, which moves a character from block 21 into block
                                // 18 and turns type 2 into type 1: 2700 becomes 2316.
                                shifted[index] = (char) (chars[index] - 384);
                            } else {
                                shifted[index] = chars[index];
                            }
                        }
                        sb.append(String.valueOf(shifted));
                        sb.append(" ");
                    }
                }
                // Re-splitting keeps the word count equal to wordCount, because the shift never
                // adds or removes spaces.
                words = sb.toString().trim().split(" ");

                StringBuilder sb2 = new StringBuilder();
                for (int index = 0; index < words.length; index++) {
                    // After the shift, a word that began with a type-2 character now begins with a
                    // type-1 character, so it is transliterated too.
                    if (scriptType(words[index].toCharArray()[0]) == 1) {
                        styledWords[index] = IndicTransliterator.getInstance(this.wordJoinerOff).transliterateDevanagari(words[index]);
                    } else {
                        styledWords[index] = words[index];
                    }
                    sb2.append(styledWords[index]);
                    sb2.append(" ");
                }

                styledText = sb2.toString();
                if (styledText.length() > 0) {
                    styledText = styledText.trim();
                }
            } else if (this.language.equalsIgnoreCase("GUJ")) {
                StringBuilder sb3 = new StringBuilder();
                for (int index = 0; index < words.length; index++) {
                    // Every word goes through the Gujarati transliteration, whatever its first
                    // character.
                    styledWords[index] = IndicTransliterator.getInstance(this.wordJoinerOff).transliterateGujarati(words[index]);
                    sb3.append(styledWords[index]);
                    sb3.append(" ");
                }

                styledText = sb3.toString();
                if (styledText.length() > 0) {
                    styledText = styledText.trim();
                }
            } else {
                return SpannableStringBuilder.valueOf(normalized);
            }
            spannableStringBuilder = new SpannableStringBuilder(styledText);

            int start = 0;
            // start tracks each styled word's offset in styledText, assuming one space between
            // words: for the styled words "ab" and "cde", the spans cover 0-2 and 3-6.
            for (int index = 0; index < wordCount; index++) {
                // Only words the transliteration changed get spans, so unchanged words keep the
                // view's own font.
                if (!styledWords[index].equals(words[index])) {
                    // With SPAN_EXCLUSIVE_INCLUSIVE, text inserted at a span's end takes
                    // its typeface.
                    spannableStringBuilder.setSpan(new CustomTypefaceSpan(this.typeface), start, styledWords[index].length() + start, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    if (bold) {
                        // The bold span covers the same range.
                        spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), start, styledWords[index].length() + start, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    }
                }

                start = styledWords[index].length() + start + 1;
            }
        }

        return spannableStringBuilder;
    }

    public final void transliterateView(View view) {
        if (view != null) {
            try {
                // Walks the tree depth-first. EditText is tested before TextView because EditText
                // is a TextView, so the text typed into a field is never restyled.
                if (view instanceof ViewGroup) {
                    ViewGroup viewGroup = (ViewGroup) view;
                    for (int i = 0; i < viewGroup.getChildCount(); i++) {
                        transliterateView(viewGroup.getChildAt(i));
                    }
                } else if (view instanceof EditText) {
                    EditText editText = (EditText) view;
                    if (editText.getError() != null) {
                        // A shown error takes priority: it is restyled and the hint is left as it
                        // is.
                        editText.setError(styleText(editText.getError().toString(), false));
                        return;
                    }
                    // The hint is restyled only while the field is empty; a null hint throws here,
                    // and the catch below absorbs it.
                    if (editText.getText().length() == 0 && editText.getHint().length() > 0) {
                        editText.setHint(styleText(editText.getHint().toString(), false));
                        return;
                    }
                } else if (view instanceof TextView) {
                    TextView textView = (TextView) view;
                    textView.setText(styleText(textView.getText().toString(), false));
                }
            } catch (Exception e) {
                // A view that cannot be restyled keeps its current text
            }
        }
    }

    /**
     * The context is read only on the first call, and later calls return the cached formatter
     * whatever context they pass.
     */
    public static LanguageTextFormatter getInstance(Context context) {
        if (instance == null) {
            LanguageTextFormatter languageTextFormatter = new LanguageTextFormatter();
            languageTextFormatter.wordJoinerOff = false;
            try {
                String string = context.getSharedPreferences("CTConfigurationSettings", Context.MODE_PRIVATE).getString("LangWordJoinerOffSDK", "");
                if (!string.isEmpty()) {
                    int i = Build.VERSION.SDK_INT;
                    // The running SDK counts as listed only when a comma sits next to it. With
                    // "28,29", SDK 29 matches ",29" and wordJoinerOff stays false, while SDK 30
                    // matches neither and wordJoinerOff becomes true. A lone "29" has no comma, so
                    // it also sets the flag.
                    if (!string.contains("," + i) && !string.contains(i + ",")) {
                        languageTextFormatter.wordJoinerOff = true;
                    } else {
                        languageTextFormatter.wordJoinerOff = false;
                    }
                } else {
                    languageTextFormatter.wordJoinerOff = false;
                }
            } catch (Exception e) {
                // A preference read that throws leaves wordJoinerOff false.
                languageTextFormatter.wordJoinerOff = false;
            }
            instance = languageTextFormatter;
        }
        return instance;
    }
}
