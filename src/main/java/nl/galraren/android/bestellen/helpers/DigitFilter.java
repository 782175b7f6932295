package nl.galraren.android.bestellen.helpers;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.DigitsKeyListener;

/**
 * Key listener that accepts unsigned decimals and caps the digits after the dot at `digits`
 * (default 1).
 */
public class DigitFilter extends DigitsKeyListener {
    private int digits = 1;

    public DigitFilter() {
        // false, true: accept unsigned decimal numbers
        super(false, true);
    }

    public void setDigits(int digits) {
        this.digits = digits;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {
        // The base filter strips disallowed characters. A non-null result replaces the inserted
        // range.
        CharSequence out = super.filter(source, start, end, dest, dstart, dend);

        // if changed, replace the source
        if (out != null) {
            source = out;
            start = 0;
            end = out.length();
        }

        int len = end - start;
        // if deleting, source is empty and deleting can't break anything
        if (len == 0) {
            // Deletions insert nothing, so they pass unchanged.
            return source;
        }

        // dot position
        int dlen = dest.length();
        for (int i = 0; i < dstart; i++) {
            // Example with digits 1: dest "12.3", typing "4" at the end gives 4-3+1 = 2 > 1, so it
            // is rejected.
            if (dest.charAt(i) == '.') {
                // The dot lies before the insertion point, so limit the
                // number of digits that end up after it.
                return dlen - (i + 1) + len - (dend - dstart) > digits ?
                        "" :
                        new SpannableStringBuilder(source, start, end);
            }
        }

        // dot in the inserted text
        for (int i = start; i < end; ++i) {
            // For an inserted dot, the decimals are the dest text after dend plus the inserted
            // characters after the dot. Inserting "." after the "1" of "123" gives 3-1+0 = 2 > 1,
            // so it is rejected.
            if (source.charAt(i) == '.') {
                // When adding a character, we need to look after the dot so
                // we don't insert too many digits.
                if (dlen - dend + (end - (i + 1)) > digits) {
                    return "";
                } else {
                    break;
                }
            }
        }

        // no dot, length limit respected
        return new SpannableStringBuilder(source, start, end);
    }
}
