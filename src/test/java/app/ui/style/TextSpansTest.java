/*
 * Checks that the green and red bold helpers return styled text whose colour and bold spans each
 * cover the whole string, using the app's dark green and dark red colours.
 */
package app.ui.style;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.gmail.peterfelixnguyen.floatingpointcalculatorieee754.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TextSpansTest {
    @Test
    public void greenAndRedBoldTextColourTheWholeTextAndMakeItBold() {
        // The activity is only built, not created; it is used for its colours and as the helpers'
        // context.
        Activity a = Robolectric.buildActivity(Activity.class).get();
        Spanned[] texts = {(Spanned) TextSpans.greenBoldText("Yes", a), (Spanned) TextSpans.redBoldText("No", a)};
        int[] colors = {a.getColor(R.color.dark_green), a.getColor(R.color.dark_red)};
        for (int i = 0; i < 2; i++) {
            Spanned s = texts[i];
            ForegroundColorSpan color = s.getSpans(0, s.length(), ForegroundColorSpan.class)[0];
            StyleSpan bold = s.getSpans(0, s.length(), StyleSpan.class)[0];
            assertEquals(colors[i], color.getForegroundColor());
            assertEquals(Typeface.BOLD, bold.getStyle());
            // Span length equal to the text length shows that each span covers the whole text.
            assertEquals(s.length(), s.getSpanEnd(color) - s.getSpanStart(color));
            assertEquals(s.length(), s.getSpanEnd(bold) - s.getSpanStart(bold));
        }
        // The styling leaves the characters themselves unchanged.
        assertEquals("Yes", texts[0].toString());
    }
}
