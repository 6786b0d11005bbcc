/*
 * Builds SpannableStrings that color, and optionally resize, every regex match of a search string
 * within a text.
 */
package app.files.util;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextHighlighter {
    // Colors every match of the pattern in the text
   public static  SpannableString highlight(String str, String content, String color) {
        SpannableString spannableString = new SpannableString(str);
        // content is compiled as a regular expression, so characters like "." or "(" act as
        // pattern syntax, not literals.
        Pattern pattern = Pattern.compile(content);

        Matcher matcher = pattern.matcher(str);

        while (matcher.find()) {
            // Each match gets its own span; color must be a format Color.parseColor accepts, such
            // as "#FF0000".
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(color)), matcher.start(), matcher.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }


    public static  SpannableString highLight(String str, String content,String color, int siz ) {
        SpannableString spannableString = new SpannableString(str);
        Pattern pattern = Pattern.compile(content);

        Matcher matcher = pattern.matcher(str);

        while (matcher.find()) {
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(color)), matcher.start(), matcher.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The second span sets the match's text size to siz, in density-independent pixels
            // since the dip flag is true.
            spannableString.setSpan(new AbsoluteSizeSpan(siz, true), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        }
        return spannableString;
    }
}
