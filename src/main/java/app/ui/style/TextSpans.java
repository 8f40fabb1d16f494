/*
 * Wraps plain strings in SpannableStrings whose spans cover the whole text: a dark green or dark
 * red colour resource plus bold, or a monospace typeface. Each call builds new span objects and a
 * new SpannableString, so callers share no styling state.
 */
package app.ui.style;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;

import com.gmail.peterfelixnguyen.floatingpointcalculatorieee754.R;

public class TextSpans {
    /**
     * The span range 0 to length covers every character; e.g. "1.5" gets both spans over indexes 0
     * to 3.
     */
    public static CharSequence greenBoldText(String text, Activity activity) {
        ForegroundColorSpan textColor = new ForegroundColorSpan(
                activity.getResources().getColor(R.color.dark_green));
        SpannableString cStr = new SpannableString(text);
        cStr.setSpan(textColor, 0, cStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Bold is a second span over the same full range, so colour and weight combine.
        StyleSpan boldText = new StyleSpan(Typeface.BOLD);
        cStr.setSpan(boldText, 0, cStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return cStr;
    }

    /**
     * Same steps as greenBoldText, using the dark_red colour resource instead.
     */
    public static CharSequence redBoldText(String text, Activity activity) {
        ForegroundColorSpan textColor = new ForegroundColorSpan(
                activity.getResources().getColor(R.color.dark_red));
        SpannableString cStr = new SpannableString(text);
        cStr.setSpan(textColor, 0, cStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        StyleSpan boldText = new StyleSpan(Typeface.BOLD);
        cStr.setSpan(boldText, 0, cStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return cStr;
    }

    /**
     * Uses the platform monospace family by name, with no change of colour or weight.
     */
    public static CharSequence monospaceText(String text) {
        SpannableString sStr = new SpannableString(text);
        sStr.setSpan(new TypefaceSpan("monospace"), 0, sStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sStr;
    }
}
