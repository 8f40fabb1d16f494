package app.ieee754.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.LayerDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.TypefaceSpan;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.Fragment;

import app.dialog.AllValuesDialog;
import app.dialog.ConfirmClearDialog;
import app.dialog.CopyBinValueDialog;
import app.dialog.CopyHexValueDialog;
import app.dialog.CopyOctValueDialog;
import app.dialog.MoreOptionsDialog;
import app.dialog.NotificationDialog;
import app.dialog.PasteValueDialog;
import app.dialog.RateAppDialog;
import app.numeric.InputValidator;
import app.ui.style.DrawableUtil;
import app.ui.style.SoundVolumes;
import app.ui.style.VibrationHelper;

import com.gmail.peterfelixnguyen.floatingpointcalculatorieee754.R;
import com.gmail.peterfelixnguyen.floatingpointcalculatorieee754.activities.HexOctConverterActivity;
import com.gmail.peterfelixnguyen.floatingpointcalculatorieee754.activities.MainActivity;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;

/**
 * Font size is kept in step with the instance passed to setPeer: cycleFontSize and
 * setupActionItems apply the same mode to both this fragment and its peer.
 */
public class FloatFragment extends Fragment {

    /**
     * Static, so every instance of this class shares it. Values 0, 1 and 2 select the small,
     * medium and large dimensions in applyFontSize, and the value is stored under
     * session_last_font_size so the size survives a restart.
     */
    private static int fontSizeMode;

    // 0 = single precision, 1 = double precision.
    private final int precisionMode;

    /**
     * Passed together with the on or off color to DrawableUtil.applyTintedBackground for every bit
     * view; the local variable of the same name in highlightDifference is a separate color.
     */
    private final int highlightColor = Color.parseColor("#ffffff90");

    private MainActivity activity;

    private View rootView;

    /**
     * Passed to MainActivity.togglePrecisionMode when the precision action is chosen; set in
     * onCreateView according to precisionMode.
     */
    public String fragmentName;

    private LinearLayout resultsPane;
    private LinearLayout bitpadPane;
    private LinearLayout keypadPane;
    private TextView binarySectionTitle;
    private TextView decimalSectionTitle;
    private TextView base2SectionTitle;
    private TextView base10SectionTitle;
    /**
     * Index i holds the key whose view id is digit<i>, found in onViewCreated; the click handler
     * reads the typed character from the key's own label, not from i.
     */
    private TextView[] digitKeys;
    private TextView signKey;
    private TextView dotKey;
    private TextView backspaceKey;
    private TextView deleteKey;
    private TextView clearAllKey;
    private TextView copyKey;
    private TextView pasteKey;
    private TextView goLeftKey;
    private TextView goRightKey;
    private ScrollView inputScroll;
    /**
     * Kept so applyLayoutMode can remove the listener it added last before it adds a new one,
     * which keeps repeated calls from stacking listeners.
     */
    private ViewTreeObserver.OnGlobalLayoutListener inputScrollListener;
    private ScrollView outputScroll;
    private TextView binaryResult;
    private TextView decimalResult;
    private TextView actualResult;
    private TextView differenceResult;
    private TextView accuracyResult;
    /**
     * Bits of the current value as '0'/'1' characters, sign bit first, bitCount long once a value
     * is set. setDecimalText and applyBitToggle change the builder in place, while setBits,
     * pasteBinary, applyBits and clearAll replace it with a new builder.
     */
    private StringBuilder bitString;
    /**
     * Copied from the root view's tag in onViewCreated and returned by getViewTag.
     */
    private String tag;
    private MenuItem hexOctMenuItem;
    private MenuItem pinMenuItem;
    private MenuItem precisionMenuItem;
    private MenuItem moreMenuItem;
    private MenuItem fontMenuItem;
    private TextView fontSizeLabel;
    /**
     * The menu items and these action layouts are assigned only in onCreateOptionsMenu, so code
     * that can run earlier, such as onResume, checks them for null.
     */
    private LinearLayout hexOctActionLayout;
    private LinearLayout moreActionLayout;
    private LinearLayout pinActionLayout;
    private LinearLayout fontActionLayout;
    private LinearLayout precisionActionLayout;
    private TextView[] bitViews;
    /**
     * Text of the precision action label. The first two characters are colored as selected for
     * single precision, the last two for double.
     */
    private CharSequence bitsLabel = "3264";
    /**
     * Pressed (light) and released (dark) label colors for the action views, loaded in
     * onCreateOptionsMenu before any touch listener can use them.
     */
    private int lightSelectedColor;
    private int lightUnselectedColor;
    private int darkSelectedColor;
    private int darkUnselectedColor;
    /**
     * Plain decimal text of the value the bits hold, or Infinity, -Infinity or NaN. It is set by
     * updateDecimalResult and parsed by updateDifference and updateAccuracy with
     * Double.parseDouble, so it must stay in a form that method accepts.
     */
    private String actualDecimal = "ERROR";
    /**
     * Which phase the next blink run draws; each run flips it.
     */
    private boolean blinkVisible;
    private Handler blinkHandler;
    /**
     * Runs the 40 ms cursor poll started in onViewCreated; onDestroyView clears it.
     */
    private Handler cursorRepeatHandler;
    private Runnable blinkRunnable;
    /**
     * Input value as typed, normally with one trailing space that gives the cursor a cell after
     * the last character. Numbers still parse because Float.parseFloat and Double.parseDouble trim
     * surrounding whitespace, and BigDecimal users strip the spaces first.
     */
    private String decimalText;
    /**
     * Span the blink loop and moveCursor draw under the cursor: the disabled color for zero,
     * infinite and NaN values, the default color otherwise.
     */
    private BackgroundColorSpan cursorSpan;

    /**
     * Which of backspace (LEFT) or delete (RIGHT) the 120 ms repeat loop applies. When both keys
     * are down, releasing one hands the direction to the key still held.
     */
    private Direction holdDirection;
    /**
     * Direction the 40 ms cursor poll moves in; it follows the cursor key pressed last, and it
     * falls back to the other key when that key is still down at release.
     */
    private Direction goDirection;
    /**
     * 1 while the backspace key is down, else 0; the delete key's release checks it to hand the
     * repeat direction back to LEFT.
     */
    private int leftHeld;
    private int rightHeld;
    /**
     * Time of the last cursor key press. lastReleaseTime is also overwritten by the 40 ms poll, so
     * comparing the two tells how long the key has been held.
     */
    private long lastPressTime;
    private long lastReleaseTime;
    /**
     * 1 while the matching cursor key is down; release of the other key checks it to keep moving
     * in this direction.
     */
    private int goLeftPressed;
    private int goRightPressed;
    /**
     * Number of delete keys (backspace and delete) currently down, never decremented below 0. The
     * repeat loop ends on its first run that finds 0.
     */
    private int holdCount;
    /**
     * Set once the edge vibration has fired, so a held key vibrates only once at the edge of the
     * text; each new press clears the flag.
     */
    private boolean deleteEdgeFeedback;
    private boolean navEdgeFeedback;
    /**
     * Number of cursor keys currently down; the 40 ms poll moves the cursor only while this is
     * above 0.
     */
    private int repeatPressCount;
    /**
     * Count of cursor moves during the current hold. moveCursor picks the step size from it, and
     * it resets on each press and when the last key is released.
     */
    private int repeatCount;
    /**
     * Moves since the last haptic tick while a cursor key is held; compared with the tick spacing
     * in moveCursor.
     */
    private int vibrateTickCount;
    /**
     * True once a long click has started the repeat loop, so the ACTION_UP handler skips its own
     * single backspace or delete.
     */
    private boolean repeating;

    /**
     * Same view tag as tag; passed on to MainActivity.showByteHint.
     */
    private String tagName;

    /**
     * True when the screen_size string resource is small_screens; applyLayoutMode then leaves the
     * bit row weights as inflated.
     */
    private boolean smallScreen;

    /**
     * Index into decimalText of the highlighted character. Digits and the point are inserted
     * before it, and the trailing space makes length - 1 the end position.
     */
    private int cursorPosition;
    /**
     * The action color marks the cursor right after an edit; the default and disabled colors
     * alternate while blinking, and the disabled one also marks values without editable digits.
     */
    private int cursorActionColor;
    private int cursorDefaultColor;
    private int cursorDisabledColor;

    /**
     * Colors of the sign, exponent and mantissa digits in the grouped binary text.
     */
    private int signHighContrastColor;
    private int exponentHighContrastColor;
    private int mantissaHighContrastColor;

    /**
     * Set in onCreate and used from onCreateView onward.
     */
    private Resources resources;
    /**
     * Obtained in onResume. Click sounds are played through it at clickVolume, while the views'
     * own sound effects are turned off.
     */
    private AudioManager audioManager;
    private Vibrator vibrator;
    private ClipboardManager clipboardManager;
    /**
     * Last clipboard clip and its first item read by a paste; kept in fields between uses.
     */
    private ClipData.Item clipItem;
    /**
     * Clip that a copy method here most recently placed on the clipboard.
     */
    private ClipData lastCopiedClip;
    private ClipData pasteClip;
    private String clipText;
    /**
     * Set in onCreateView: 32, 255, -126 and 127 for single precision, or 64, 2047, -1022 and 1023 for
     * double.
     */
    private int bitCount;
    private int minExponent;
    private int maxExponent;
    /**
     * Subtracted from the stored exponent in the exponent bit hints; for example a stored 130
     * minus 127 gives an actual exponent of 3 in single precision.
     */
    private int exponentBias;
    /**
     * Display options loaded from preferences in onResume. compactLayout and use3dButtonStyle are
     * the exception: onCreateView reads them because they choose the layout and the key drawables.
     */
    private boolean hideBinaryPane;
    private boolean use3dButtonStyle;
    private boolean compactLayout;
    private boolean smallDecimalPane;
    /**
     * Vibration length used once when a key reaches the edge of the text, looked up by
     * vibrationLevel in onResume.
     */
    private int edgeFeedback;
    private boolean invisibleOffBits;
    private boolean darkOnBits;
    /**
     * Replaced in onResume through DrawableUtil, which derives them from the dark-on-bits,
     * invisible-off-bits and button style options.
     */
    private int bitOnColor = Color.parseColor("#ccdddddd");
    private int bitOffColor = Color.parseColor("#00444444");
    private boolean hideSectionTitles;
    private boolean disableAutoScroll;
    private boolean useScientificNotation;
    private boolean showHints;
    private boolean stripZeroes;
    /**
     * Looked up in SoundVolumes.volumes by soundVolume; a soundVolume of 0 disables every click
     * sound in this class.
     */
    private float clickVolume;
    private int soundVolume;
    /**
     * Index into the VibrationHelper duration tables; 0 turns off every vibration in this class,
     * including edge and tick vibrations.
     */
    private int vibrationLevel;
    private int vibrationPattern;
    /**
     * Set through setPeer and required before cycleFontSize or setupActionItems run, since both
     * call peer.applyFontSize.
     */
    private FloatFragment peer;
    private boolean confirmClearAll;
    /**
     * Mutated copy shared by all bit views and tinted per view through DrawableUtil; onResume
     * chooses the 2D or 3D variant.
     */
    private LayerDrawable bitToggleDrawable;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;

    /**
     * A Fragment needs a public no-argument constructor so the framework can recreate it; here
     * activity stays null and single precision is selected.
     */
    public FloatFragment() {
        this.precisionMode = 0;
    }

    /**
     * Takes the precision (0 single, 1 double) and the hosting MainActivity, which receives hint,
     * splash, toggle and message calls.
     */
    public FloatFragment(int mode, MainActivity activity) {
        this.precisionMode = mode;
        this.activity = activity;
    }

    /**
     * Builds a label plus the whitespace-free input in monospace, with the characters that
     * normalizeDecimal drops marked. For an input without whitespace such as "-007.50",
     * normalization gives "-7.5", mLead is 1, mStart is 3 and mEnd is 7, so the spans cover "00"
     * at [1,3) and "0" at [6,7), leaving the sign unmarked. An empty input throws at charAt(0).
     */
    public static CharSequence highlightDifference(String original, boolean strikeThrough) {
        /*
         * Marks the characters of the original input that are not part of the normalized value.
         *
         * Parameters:
         *     original,       in       String object that contains the original input characters.
         *     strikeThrough,  in       true to strike the text through, false to highlight it
         *                              with a background color.
         * Returns:
         *     The label followed by the formatted input.
         */

        // Strip the input of whitespace.
        String strippedInput1 = stripWhitespace(original);

        // Normalize the stripped input by removing leading and trailing zeroes.
        String strippedInput2 = normalizeDecimal(strippedInput1);

        int mLead; // If there is a `-` sign, then this is 1, else 0.
        CharacterStyle mLeadChange;
        CharacterStyle mEndChange;

        int mStart;
        int mEnd;
        if (strippedInput2.charAt(0) == '-') {
            mLead = 1;
            mStart = original.indexOf(strippedInput2.substring(1));
        } else {
            mLead = 0;
            mStart = original.indexOf(strippedInput2);
        }
        // The normalized length includes the sign when there is one, so for negative values mEnd
        // lies mLead past the kept digits; the end span below offsets this by starting at mEnd -
        // mLead.
        mEnd = mStart + strippedInput2.length();

        if (strikeThrough) {
            mLeadChange = new StrikethroughSpan();
            mEndChange = new StrikethroughSpan();
        } else {
            int highlightColor = Color.parseColor("#fff1a4a4");
            mLeadChange = new BackgroundColorSpan(highlightColor);
            mEndChange = new BackgroundColorSpan(highlightColor);
        }

        // Build the Spannable object to return.
        Spannable finalWordDisplayed = new SpannableString("Floating point value: \n");

        // Make the text "Floating point value: \n" monospace.
        finalWordDisplayed.setSpan(new TypefaceSpan("monospace"), 0, finalWordDisplayed.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Spans are placed on the whitespace-free text, not on original.
        Spannable modifiedOriginal   = new SpannableString(strippedInput1);

        // Mark the leading and trailing parts of the input.
        modifiedOriginal.setSpan(mLeadChange, mLead, mStart, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        modifiedOriginal.setSpan(mEndChange, mEnd - mLead, modifiedOriginal.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Make the text of the final value monospace as well.
        modifiedOriginal.setSpan(new TypefaceSpan("monospace"), 0, modifiedOriginal.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // TextUtils.concat keeps the spans of both parts in the returned text.
        return TextUtils.concat(finalWordDisplayed, modifiedOriginal);
    }

    /**
     * With the 3D style nothing changes and the inflated backgrounds stay. Otherwise every key
     * gets a pressed/released pair, and keys whose released drawable is a left or right half get
     * the matching gapped yellow half when pressed.
     */
    private void applyKeypadDrawables() {
        /*
         * Apply the drawables to the buttons in the keypad (2D button style only).
         */

        if (!use3dButtonStyle) {
            LayerDrawable yellowPressed = (LayerDrawable) resources.getDrawable(R.drawable.keypad_yellow_solo, null);
            LayerDrawable yellowLeftPressed = (LayerDrawable) resources.getDrawable(R.drawable.keypad_yellow_halves_left_gapped, null);
            LayerDrawable yellowRightPressed = (LayerDrawable) resources.getDrawable(R.drawable.keypad_yellow_halves_right_gapped, null);

            LayerDrawable digitReleased = (LayerDrawable) resources.getDrawable(R.drawable.keypad_light_purple_solo, null);

            for (int i = 0; i < digitKeys.length; ++i) {
                DrawableUtil.applyStateBackground(digitKeys[i], yellowPressed, digitReleased);
            }

            LayerDrawable signReleased = (LayerDrawable) resources.getDrawable(R.drawable.keypad_light_red_solo, null);

            DrawableUtil.applyStateBackground(signKey, yellowPressed, signReleased);

            LayerDrawable dotReleased = (LayerDrawable) resources.getDrawable(R.drawable.keypad_green_to_blue_solo, null);

            DrawableUtil.applyStateBackground(dotKey, yellowPressed, dotReleased);

            LayerDrawable backspaceReleased = (LayerDrawable) resources.getDrawable(R.drawable.keypad_greenish_blue_left, null);

            DrawableUtil.applyStateBackground(backspaceKey, yellowLeftPressed, backspaceReleased);

            LayerDrawable deleteReleased = (LayerDrawable) resources.getDrawable(R.drawable.keypad_greenish_blue_right, null);

            DrawableUtil.applyStateBackground(deleteKey, yellowRightPressed, deleteReleased);

            LayerDrawable clearAllReleased = (LayerDrawable) resources.getDrawable(R.drawable.keypad_grey_solo, null);

            DrawableUtil.applyStateBackground(clearAllKey, yellowPressed, clearAllReleased);

            LayerDrawable copyReleased = (LayerDrawable) resources.getDrawable(R.drawable.keypad_dark_purple_left, null);

            DrawableUtil.applyStateBackground(copyKey, yellowLeftPressed, copyReleased);

            LayerDrawable pasteReleased = (LayerDrawable) resources.getDrawable(R.drawable.keypad_dark_purple_right, null);

            DrawableUtil.applyStateBackground(pasteKey, yellowRightPressed, pasteReleased);

            LayerDrawable goLeftReleased = (LayerDrawable) resources.getDrawable(R.drawable.keypad_greenish_blue_left, null);

            DrawableUtil.applyStateBackground(goLeftKey, yellowLeftPressed, goLeftReleased);

            LayerDrawable goRightReleased = (LayerDrawable) resources.getDrawable(R.drawable.keypad_greenish_blue_right, null);

            DrawableUtil.applyStateBackground(goRightKey, yellowRightPressed, goRightReleased);
        }
    }

    /**
     * Called from onCreateOptionsMenu after the action layouts are assigned, because it looks up
     * R.id.toolbar_button inside each of them; with the 3D style the inflated backgrounds stay.
     */
    private void applyToolbarDrawables() {
        if (!use3dButtonStyle) {
            LayerDrawable yellowPressed = (LayerDrawable) resources.getDrawable(R.drawable.toolbar_button_yellow, null);
            LayerDrawable blackReleased = (LayerDrawable) resources.getDrawable(R.drawable.toolbar_button_black, null);
            LayerDrawable lightPurpleReleased = (LayerDrawable) resources.getDrawable(R.drawable.toolbar_button_light_purple, null);

            View hexOctButton = hexOctActionLayout.findViewById(R.id.toolbar_button);
            View precisionToggleButton = precisionActionLayout.findViewById(R.id.toolbar_button);
            View fontSizeButton = fontActionLayout.findViewById(R.id.toolbar_button);
            View pinHintsButton = pinActionLayout.findViewById(R.id.toolbar_button);
            View moreOptionsButton = moreActionLayout.findViewById(R.id.toolbar_button);

            DrawableUtil.applyStateBackground(hexOctButton, yellowPressed, blackReleased);
            DrawableUtil.applyStateBackground(precisionToggleButton, yellowPressed, blackReleased);
            DrawableUtil.applyStateBackground(fontSizeButton, yellowPressed, lightPurpleReleased);
            DrawableUtil.applyStateBackground(pinHintsButton, yellowPressed, lightPurpleReleased);
            DrawableUtil.applyStateBackground(moreOptionsButton, yellowPressed, lightPurpleReleased);
        }
    }

    /**
     * Only the space character and new lines are removed; tabs and other whitespace stay. For
     * example "0011 1100\n1010" becomes "001111001010".
     */
    public static String stripWhitespace(String s) {
        /*
         * Strip the spaces and new lines from the decimal value.
         *
         * Parameters:
         *     s,        in       String object that contains the decimal value to strip of
         *                        all whitespace.
         * Returns:
         *     String object of the decimal value stripped of all whitespace.
         */
        String formatted = s;

        formatted = formatted.replace(" ", "").replace("\n", "");

        return formatted;
    }

    /**
     * Traced for "-007.500": removing the sign gives "007.500", dropping zeroes followed by a
     * digit gives "7.500", restoring the sign gives "-7.500", and the trailing-zero step gives
     * "-7.5". "0.000" ends as "0" because a leading zero goes only when another digit follows it,
     * and "100" is kept because trailing zeroes are removed only when a point is present. An empty
     * string throws at charAt(0).
     */
    public static String normalizeDecimal(String s) {
        /*
         * Normalize the decimal value: strip whitespace, remove leading zeroes before digits
         * and, when there is a decimal point, trailing zeroes and a trailing decimal point.
         *
         * Parameters:
         *     s,        in       String object that contains the decimal value to normalize.
         * Returns:
         *     String object of the normalized decimal value.
         */
        String formatted = s.replace(" ", "").replace("\n", "");

        // Determine whether the decimal value is negative.
        boolean signBool = formatted.charAt(0) == '-';

        // Remove the negative sign.
        formatted = formatted.replaceAll("-", "");

        // Remove the leading zeroes that are followed by a digit.
        formatted = formatted.replaceAll("\\G(0)(?=[0123456789])", "");

        // If the value was negative, then prepend a negative sign in front of it.
        formatted = (signBool) ? "-" + formatted : formatted;

        // Remove trailing zeroes from values with a decimal point, e.g. 0.000 to 0.
        if (formatted.contains(".")) {
            // 0*$ also matches an empty tail, so a value without trailing zeroes passes through
            // unchanged.
            formatted = formatted.replaceAll("0*$", "");

            // Remove trailing decimal point, e.g. 0. to 0
            formatted = formatted.replaceAll("\\.$", "");
        }

        return formatted;
    }

    /**
     * Clears all press and hold tracking for backspace, delete and both cursor keys, so no key
     * counts as held after a pause. Both timestamps become the current time. Called from
     * onViewCreated and onPause.
     */
    private void resetState() {
        this.leftHeld = 0;
        this.rightHeld = 0;
        this.holdCount = 0;
        this.deleteEdgeFeedback = false;
        this.holdDirection = Direction.RIGHT;
        this.repeating = false;
        this.goLeftPressed = 0;
        this.goRightPressed = 0;
        this.repeatPressCount = 0;
        this.navEdgeFeedback = false;
        this.goDirection = Direction.RIGHT;
        this.lastPressTime = System.currentTimeMillis();
        this.lastReleaseTime = System.currentTimeMillis();
    }

    /**
     * Rereads the display and feedback options each time the fragment resumes, so preference
     * changes made while it was paused take effect. It also repaints the bits with the new colors
     * and recomputes layout details.
     */
    @Override
    public void onResume() {
        super.onResume();

        String optionHideBinaryPaneKey = resources.getString(R.string.option_hide_binary_pane_key);
        String optionSmallDecimalPaneKey = resources.getString(R.string.option_small_decimal_pane_key);
        String optionHideSectionTitlesKey = resources.getString(R.string.option_hide_section_titles_key);
        String optionDarkOnBitsKey = resources.getString(R.string.option_dark_on_bits_key);
        String optionInvisibleOffBitsKey = resources.getString(R.string.option_invisible_off_bits_key);
        String optionConfirmClearAllKey = resources.getString(R.string.option_confirm_clear_all_key);
        String optionDisableAutoscrollKey = resources.getString(R.string.option_disable_auto_scroll_key);
        String optionUseScientificNotationKey = resources.getString(R.string.option_use_scientific_notation_key);
        String optionShowHintsKey = resources.getString(R.string.option_show_hints_key);
        String optionStripZeroesKey = resources.getString(R.string.option_strip_zeroes_key);
        String optionSoundVolumeOnClickKey = resources.getString(R.string.option_sound_volume_on_click_key);
        String optionVibrationFeedbackOnTouchKey = resources.getString(R.string.option_vibration_feedback_on_touch_key);

        boolean optionHideBinaryPaneDefault = resources.getBoolean(R.bool.option_hide_binary_pane_default);
        boolean optionSmallDecimalPaneDefault = resources.getBoolean(R.bool.option_small_decimal_pane_default);
        boolean optionHideSectionTitlesDefault = resources.getBoolean(R.bool.option_hide_section_titles_default);
        boolean optionDarkOnBitsDefault = resources.getBoolean(R.bool.option_dark_on_bits_default);
        boolean optionInvisibleOffBitsDefault = resources.getBoolean(R.bool.option_invisible_off_bits_default);
        boolean optionConfirmClearAllDefault = resources.getBoolean(R.bool.option_confirm_clear_all_default);
        boolean optionDisableAutoscrollDefault = resources.getBoolean(R.bool.option_disable_auto_scroll_default);
        boolean optionUseScientificNotationDefault = resources.getBoolean(R.bool.option_use_scientific_notation_default);
        boolean optionShowHintsDefault = resources.getBoolean(R.bool.option_show_hints_default);
        boolean optionStripZeroesDefault = resources.getBoolean(R.bool.option_strip_zeroes_default);
        int optionSoundVolumeOnClickDefault = resources.getInteger(R.integer.option_sound_volume_on_click_default);
        int optionVibrationFeedbackOnTouchDefault = resources.getInteger(R.integer.option_vibration_feedback_on_touch_default);

        // Each option falls back to its resource default when it was never stored.
        this.hideBinaryPane = prefs.getBoolean(optionHideBinaryPaneKey, optionHideBinaryPaneDefault);
        this.smallDecimalPane = prefs.getBoolean(optionSmallDecimalPaneKey, optionSmallDecimalPaneDefault);
        this.hideSectionTitles = prefs.getBoolean(optionHideSectionTitlesKey, optionHideSectionTitlesDefault);
        this.darkOnBits = prefs.getBoolean(optionDarkOnBitsKey, optionDarkOnBitsDefault);
        this.invisibleOffBits = prefs.getBoolean(optionInvisibleOffBitsKey, optionInvisibleOffBitsDefault);
        this.confirmClearAll = prefs.getBoolean(optionConfirmClearAllKey, optionConfirmClearAllDefault);
        this.disableAutoScroll = prefs.getBoolean(optionDisableAutoscrollKey, optionDisableAutoscrollDefault);
        this.useScientificNotation = prefs.getBoolean(optionUseScientificNotationKey, optionUseScientificNotationDefault);
        this.showHints = prefs.getBoolean(optionShowHintsKey, optionShowHintsDefault);
        this.stripZeroes = prefs.getBoolean(optionStripZeroesKey, optionStripZeroesDefault);
        this.soundVolume = prefs.getInt(optionSoundVolumeOnClickKey, optionSoundVolumeOnClickDefault);
        this.vibrationLevel = prefs.getInt(optionVibrationFeedbackOnTouchKey, optionVibrationFeedbackOnTouchDefault);

        // soundVolume and vibrationLevel are used as indexes into lookup tables, so stored values
        // must stay within the bounds of those tables.
        this.clickVolume = SoundVolumes.volumes[soundVolume];
        this.vibrationPattern = VibrationHelper.vibrationDurations[this.vibrationLevel];
        this.edgeFeedback = VibrationHelper.edgeVibrationDurations[this.vibrationLevel];

        // Get the AudioManager.
        audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);

        // pinMenuItem is assigned only in onCreateOptionsMenu, so it can still be null here.
        if (pinMenuItem != null) {
            pinMenuItem.setVisible(showHints);
        }

        // use3dButtonStyle is read in onCreateView, so it is already set here.
        bitOnColor = DrawableUtil.selectColor(resources.getBoolean(R.bool.flag_legacy_bit_color_configuration), darkOnBits, use3dButtonStyle);
        // Both colors must be set before applyBitStates below, which tints every bit view with
        // them.
        bitOffColor = DrawableUtil.pickColor(invisibleOffBits);

        // Passing true gives every bit label the dark font color whatever the dark-on-bits option
        // says; see updateBitColors.
        updateBitColors(true);

        int bitToggleDrawableResId = (use3dButtonStyle)
                ? R.drawable.bit_toggle_programmatically_tinted_3d
                : R.drawable.bit_toggle_programmatically_tinted_2d;

        // mutate() gives this fragment its own drawable state, so tinting it does not alter other
        // users of the same resource.
        bitToggleDrawable = (LayerDrawable) resources.getDrawable(bitToggleDrawableResId, null).mutate();

        // Needs the colors and bitToggleDrawable set just above; updateScrollHeight then sizes the
        // output pane from smallDecimalPane.
        applyBitStates();
        updateScrollHeight();

        // The compact layout only hides the binary text; the regular layout gets the full show and
        // hide logic and the row weights from applyLayoutMode.
        if (this.compactLayout) {
            hideBinaryResult();
        } else {
            applyLayoutMode();
        }

        // Platform click sounds are turned off on every view, because this class plays its own
        // through audioManager at the chosen volume. The action layouts and section titles may be
        // absent, so they are null-checked.
        if (hexOctActionLayout != null) {
            hexOctActionLayout.setSoundEffectsEnabled(false);
        }

        if (moreActionLayout != null) {
            moreActionLayout.setSoundEffectsEnabled(false);
        }

        if (pinActionLayout != null) {
            pinActionLayout.setSoundEffectsEnabled(false);
        }

        if (fontActionLayout != null) {
            fontActionLayout.setSoundEffectsEnabled(false);
        }

        if (precisionActionLayout != null) {
            precisionActionLayout.setSoundEffectsEnabled(false);
        }

        rootView.setSoundEffectsEnabled(false);
        resultsPane.setSoundEffectsEnabled(false);

        if (binarySectionTitle != null) {
            binarySectionTitle.setSoundEffectsEnabled(false);
        }

        binaryResult.setSoundEffectsEnabled(false);
        if (decimalSectionTitle != null) {
            decimalSectionTitle.setSoundEffectsEnabled(false);
        }

        outputScroll.setSoundEffectsEnabled(false);
        outputScroll.getChildAt(0).setSoundEffectsEnabled(false);

        decimalResult.setSoundEffectsEnabled(false);
        actualResult.setSoundEffectsEnabled(false);
        differenceResult.setSoundEffectsEnabled(false);
        accuracyResult.setSoundEffectsEnabled(false);
        if (base2SectionTitle != null) {
            base2SectionTitle.setSoundEffectsEnabled(false);
        }

        if (base10SectionTitle != null) {
            base10SectionTitle.setSoundEffectsEnabled(false);
        }

        for (int i = 0; i < bitViews.length; i++) {
            bitViews[i].setSoundEffectsEnabled(false);
        }

        digitKeys[1].setSoundEffectsEnabled(false);
        digitKeys[2].setSoundEffectsEnabled(false);
        digitKeys[3].setSoundEffectsEnabled(false);
        digitKeys[4].setSoundEffectsEnabled(false);
        digitKeys[5].setSoundEffectsEnabled(false);
        digitKeys[6].setSoundEffectsEnabled(false);
        digitKeys[7].setSoundEffectsEnabled(false);
        digitKeys[8].setSoundEffectsEnabled(false);
        digitKeys[9].setSoundEffectsEnabled(false);
        signKey.setSoundEffectsEnabled(false);
        digitKeys[0].setSoundEffectsEnabled(false);
        dotKey.setSoundEffectsEnabled(false);
        backspaceKey.setSoundEffectsEnabled(false);
        deleteKey.setSoundEffectsEnabled(false);
        clearAllKey.setSoundEffectsEnabled(false);
        copyKey.setSoundEffectsEnabled(false);
        pasteKey.setSoundEffectsEnabled(false);
        goLeftKey.setSoundEffectsEnabled(false);
        goRightKey.setSoundEffectsEnabled(false);
    }

    /**
     * Reads the bits from the binary text as shown, so the result reflects the last
     * updateBitDisplay. Parsing as a non-negative BigInteger means a pattern with the sign bit set
     * yields a large positive value, e.g. 32 ones give 4294967295.
     */
    public String unsignedIntegerText(int mode) {
        // Removes the group spaces and the double-precision line break so BigInteger can parse the
        // bits.
        String binaryRepresentationText = binaryResult.getText().toString().replace(" ", "").replace("\n", "");

        BigInteger unsignedInteger = new BigInteger(binaryRepresentationText, 2);

        return unsignedInteger.toString();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Mode 0 moves to 1 and underlines the second "a", 1 moves to 2 and underlines the third, and
     * 2 returns to 0 and underlines the first. The chosen "a" turns black and the other two gray.
     * Only underline and color spans are replaced, so the RelativeSizeSpans set in
     * setupActionItems stay. fontSizeLabel and peer must already be set.
     */
    public void cycleFontSize() {
        /*
         * Switch to the next font size (small, medium, large) and underline it in the label.
         */

        SpannableString displayedText = new SpannableString(fontSizeLabel.getText());

        UnderlineSpan[] underlineSpans = displayedText.getSpans(0, fontSizeLabel.getText().length(), UnderlineSpan.class);
        for (int i = 0; i < underlineSpans.length; i++) {
            displayedText.removeSpan(underlineSpans[i]);
        }

        ForegroundColorSpan[] colorSpans = displayedText.getSpans(0, fontSizeLabel.getText().length(), ForegroundColorSpan.class);
        for (int i = 0; i < colorSpans.length; i++) {
            displayedText.removeSpan(colorSpans[i]);
        }

        int primaryColor = Color.parseColor("#ff000000");
        int secondaryColor = Color.parseColor("#66444444");

        switch (fontSizeMode) {
            case 0:
                displayedText.setSpan(new UnderlineSpan(), 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                displayedText.setSpan(new ForegroundColorSpan(primaryColor), 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                displayedText.setSpan(new ForegroundColorSpan(secondaryColor), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                displayedText.setSpan(new ForegroundColorSpan(secondaryColor), 2, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                fontSizeMode = 1;
                break;
            case 1:
                displayedText.setSpan(new UnderlineSpan(), 2, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                displayedText.setSpan(new ForegroundColorSpan(primaryColor), 2, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                displayedText.setSpan(new ForegroundColorSpan(secondaryColor), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                displayedText.setSpan(new ForegroundColorSpan(secondaryColor), 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                fontSizeMode = 2;
                break;
            case 2:
                displayedText.setSpan(new UnderlineSpan(), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                displayedText.setSpan(new ForegroundColorSpan(primaryColor), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                displayedText.setSpan(new ForegroundColorSpan(secondaryColor), 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                displayedText.setSpan(new ForegroundColorSpan(secondaryColor), 2, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                fontSizeMode = 0;
                break;
        }

        fontSizeLabel.setText(displayedText);

        applyFontSize(fontSizeMode);
        peer.applyFontSize(fontSizeMode);

        // Saved so setupActionItems restores the same size next time the menu is built.
        prefsEditor.putInt("session_last_font_size", fontSizeMode);
        prefsEditor.apply();
    }

    /**
     * Wires every key and bit view, starts the cursor poll and the blink loop, and restores the
     * saved session value. It relies on resources from onCreate and on prefs, bitCount and the
     * exponent fields from onCreateView.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.rootView = view;

        this.tag = view.getTag().toString();

        this.tagName = view.getTag().toString();
        this.vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        this.clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // Starts as an empty plain-text clip; each copy method overwrites it.
        this.lastCopiedClip = ClipData.newPlainText("new clip", "");
        this.blinkVisible = true;
        this.cursorPosition = 0;
        this.repeatCount = 0;
        this.vibrateTickCount = 0;

        resetState();

        // Without this call the framework would not call onCreateOptionsMenu for this fragment.
        setHasOptionsMenu(true);

        // decimalText stays empty until the session value is restored at the end of this method.
        this.bitString = new StringBuilder();
        this.decimalText = "";

        // Get the views.
        this.resultsPane = rootView.findViewById(R.id.results_pane);
        this.keypadPane = rootView.findViewById(R.id.keypad);
        this.bitpadPane = rootView.findViewById(R.id.bitpad);
        this.binarySectionTitle = rootView.findViewById(R.id.section_title_binary_representation);
        this.binaryResult = rootView.findViewById(R.id.result_binary);
        this.decimalSectionTitle = rootView.findViewById(R.id.section_title_decimal_representation);
        this.outputScroll = rootView.findViewById(R.id.scrollview_output);
        this.decimalResult = rootView.findViewById(R.id.result_decimal);
        this.actualResult = rootView.findViewById(R.id.result_actual);
        this.differenceResult = rootView.findViewById(R.id.result_difference);
        this.accuracyResult = rootView.findViewById(R.id.result_accuracy);
        this.base2SectionTitle = rootView.findViewById(R.id.section_title_base_2_input);
        this.base10SectionTitle = rootView.findViewById(R.id.section_title_base_10_input);
        this.signKey = rootView.findViewById(R.id.key_sign);
        this.dotKey = rootView.findViewById(R.id.key_dot);
        this.backspaceKey = rootView.findViewById(R.id.key_backspace);
        this.deleteKey = rootView.findViewById(R.id.key_delete);
        this.clearAllKey = rootView.findViewById(R.id.key_clear_all);
        this.copyKey = rootView.findViewById(R.id.key_copy);
        this.pasteKey = rootView.findViewById(R.id.key_paste);
        this.goLeftKey = rootView.findViewById(R.id.key_go_left);
        this.goRightKey = rootView.findViewById(R.id.key_go_right);

        // After the first layout pass that includes goRightKey, the splash fades out one second
        // later. The listener removes itself so this happens once per view.
        this.goRightKey.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                activity.fadeOutSplash();
                            }
                        }, 1000);

                        // Remove the global layout listener.
                        goRightKey.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });

        // Set up the digits.
        this.digitKeys = new TextView[10];
        // Resource ids are resolved by name at run time, so the layout must define views digit0 to
        // digit9.
        for (int i = 0; i < digitKeys.length; i++) {
            String buttonID = "digit" + i;
            int resID = resources.getIdentifier(buttonID, "id", getActivity().getPackageName());
            digitKeys[i] = rootView.findViewById(resID);

            // Touch listeners in this class vibrate on ACTION_DOWN and return false, so the view
            // still handles the touch and the click listener fires.
            digitKeys[i].setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent motionEvent) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && vibrationLevel > 0) {
                        VibrationHelper.vibrate(vibrator, vibrationPattern);
                    }

                    return false;
                }
            });

            digitKeys[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Click sounds.
                    if (soundVolume > 0) {
                        audioManager.playSoundEffect(AudioManager.FX_KEY_CLICK, clickVolume);
                    }

                    char digit = ((TextView) v).getText().charAt(0);
                    StringBuilder b;
                    String initialDecimalText = decimalResult.getText().toString();

                    // The typed digit replaces the whole text when it is exactly "0 " or "-0 " or
                    // contains no digit at all (NaN, Infinity). A minus sign is kept if one was
                    // shown, and the cursor goes to the trailing space; for example "-Infinity"
                    // followed by 5 gives "-5 " with the cursor at 2.
                    if (initialDecimalText.equals("0 ")
                            || (initialDecimalText.equals("-0 ") && !initialDecimalText.contains("."))
                            || !decimalResult.getText().toString().matches(".*[0-9].*")) {

                        if (initialDecimalText.contains("-")) {
                            b = new StringBuilder("-" + digit + " ");
                            cursorPosition = 2;
                        } else {
                            b = new StringBuilder(digit + " ");
                            cursorPosition = 1;
                        }

                    } else {
                        b = new StringBuilder(decimalResult.getText().toString());

                        // Inserting at position 0 before a leading '-' would put the digit ahead
                        // of the sign, so that case changes nothing. For example "12 " with the
                        // cursor at 1 becomes "152 " after typing 5, with the cursor moving to 2.
                        if (cursorPosition > 0 ||
                                cursorPosition == 0 && b.charAt(0) != '-') {
                            b.insert(cursorPosition, digit);
                            cursorPosition++;
                        }
                    }

                    // setDecimalText parses the new text and updates bitString and the result
                    // lines; applyBitStates then repaints the bit views from bitString.
                    setDecimalText(b);
                    applyBitStates();

                    // When the text fits the output pane, scroll back to the top; when it is
                    // taller, scroll so the line before the bottom edge of the text is at the top
                    // of the view.
                    if (!disableAutoScroll) {
                        if (decimalResult.getHeight() < outputScroll.getHeight()
                                && decimalResult.getBottom() < outputScroll.getMeasuredHeight()) {
                            outputScroll.setScrollY(0);
                        }

                        if (decimalResult.getHeight() > outputScroll.getHeight()) {
                            int finalBottom = decimalResult.getBottom() - decimalResult.getLineHeight();

                            outputScroll.setScrollY(finalBottom);
                        }
                    }

                    activity.hideHints();
                }
            });
        }

        // Editing happens on release, not on click: a short tap deletes once on ACTION_UP, while a
        // long press starts the repeat loop and sets repeating so the release does not add another
        // delete.
        backspaceKey.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    if (vibrationLevel > 0) {
                        VibrationHelper.vibrate(vibrator, vibrationPattern);
                    }

                    // Pressing backspace while delete is held switches the repeat direction to the
                    // newest key; holdCount counts both keys.
                    leftHeld = 1;
                    holdCount++;
                    holdDirection = Direction.LEFT;
                    deleteEdgeFeedback = false;

                    if (showHints) {
                        int[] outLocation = {0, 0};
                        v.getLocationOnScreen(outLocation);

                        activity.setHintVisible(outLocation[0], outLocation[1],
                                                v.getWidth(), v.getHeight(),
                                               true, 0);
                    }

                    // Returning false lets the view keep processing the touch, which is what lets
                    // it detect the long click.
                    return false;
                }

                // A cancelled touch never deletes. It releases the hold and, if delete is still
                // down, hands the repeat direction to RIGHT.
                if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    if (holdCount > 0) holdCount--;
                    leftHeld = 0;
                    repeating = false;

                    if (rightHeld == 1) {
                        holdDirection = Direction.RIGHT;

                        if (showHints) {
                            int[] outLocation = {0, 0};
                            deleteKey.getLocationOnScreen(outLocation);

                            activity.setHintVisible(outLocation[0], outLocation[1],
                                                    v.getWidth(), v.getHeight(),
                                                   true, 0);
                        }
                    }

                    if (showHints) activity.setHintVisible(0, 0, v.getWidth(), v.getHeight(), false, 0);
                }

                // Releasing hands the direction to delete if that key is still down, then deletes
                // once unless a long press already ran the repeat loop.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (holdCount > 0) holdCount--;
                    leftHeld = 0;

                    if (rightHeld == 1) {
                        holdDirection = Direction.RIGHT;

                        if (showHints) {
                            int[] outLocation = {0, 0};
                            deleteKey.getLocationOnScreen(outLocation);

                            activity.setHintVisible(outLocation[0], outLocation[1],
                                                    v.getWidth(), v.getHeight(),
                                                   true, 0);
                        }
                    } else {
                        if (showHints) activity.setHintVisible(0, 0, v.getWidth(), v.getHeight(), false, 0);
                    }

                    if (!repeating) backspace(false);
                    repeating = false;
                }

                return false;
            }
        });

        // The click listener only plays the sound; editing is done in the touch listener above.
        backspaceKey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Click sounds.
                if (soundVolume > 0) {
                    audioManager.playSoundEffect(AudioManager.FX_KEY_CLICK, clickVolume);
                }
            }
        });

        // A press records the time and increments repeatPressCount. Once the press is older than
        // 400 ms, the 40 ms poll moves the cursor, and a release within 400 ms counts as a tap
        // handled on ACTION_UP.
        goLeftKey.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    if (vibrationLevel > 0) {
                        VibrationHelper.vibrate(vibrator, vibrationPattern);
                    }

                    goLeftPressed = 1;
                    // repeatPressCount counts both cursor keys, so the poll keeps running while
                    // either is down; goDirection follows the key pressed last.
                    repeatPressCount++;
                    repeatCount = 0;
                    vibrateTickCount = 0;
                    navEdgeFeedback = false;
                    lastPressTime = System.currentTimeMillis();

                    goDirection = Direction.LEFT;

                    if (showHints) {
                        int[] outLocation = {0, 0};
                        v.getLocationOnScreen(outLocation);

                        activity.setHintVisible(outLocation[0], outLocation[1],
                                                v.getWidth(), v.getHeight(),
                                               true, 1);
                    }
                }
                // A cancelled touch gives no tap move. If the right key is still down, movement
                // continues to the right; otherwise repeatCount resets so the next hold starts at
                // single steps again.
                if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    if (repeatPressCount > 0) repeatPressCount--;
                    goLeftPressed = 0;

                    if (goRightPressed == 1) {
                        goDirection = Direction.RIGHT;

                        if (showHints) {
                            int[] inLocation = {0, 0};
                            goRightKey.getLocationOnScreen(inLocation);

                            activity.setHintVisible(inLocation[0], inLocation[1],
                                                    v.getWidth(), v.getHeight(),
                                                   true, 1);
                        }
                    } else {
                        repeatCount = 0;

                        if (showHints) activity.setHintVisible(0, 0, v.getWidth(), v.getHeight(), false, 1);
                    }
                }
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (repeatPressCount > 0) repeatPressCount--;
                    goLeftPressed = 0;

                    if (goRightPressed == 1) {
                        goDirection = Direction.RIGHT;

                        if (showHints) {
                            int[] outLocation = {0, 0};
                            goRightKey.getLocationOnScreen(outLocation);

                            activity.setHintVisible(outLocation[0], outLocation[1],
                                                    v.getWidth(), v.getHeight(),
                                                   true, 1);
                        }
                    } else {
                        repeatCount = 0;

                        if (showHints) activity.setHintVisible(0, 0, v.getWidth(), v.getHeight(), false, 1);
                    }

                    // This release time is compared with the press time below to tell a tap from a
                    // hold.
                    lastReleaseTime = System.currentTimeMillis();

                    // A tap released within 400 ms moves the cursor one place here, for example
                    // after pressing at t and releasing at t+300. Longer holds were already moved
                    // by the polling loop in onViewCreated, so nothing extra happens on release.
                    if (lastReleaseTime <= lastPressTime + 400) {
                        moveCursor(Direction.LEFT, false);
                    }
                }

                return false;
            }
        });

        goLeftKey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Click sounds.
                if (soundVolume > 0) {
                    audioManager.playSoundEffect(AudioManager.FX_KEY_CLICK, clickVolume);
                }
            }
        });

        // Mirrors the backspace listener with rightHeld and RIGHT; its release deletes the
        // character under the cursor instead of the one before it.
        this.deleteKey.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    if (vibrationLevel > 0) {
                        VibrationHelper.vibrate(vibrator, vibrationPattern);
                    }

                    rightHeld = 1;
                    holdCount++;
                    holdDirection = Direction.RIGHT;
                    deleteEdgeFeedback = false;

                    if (showHints) {
                        int[] outLocation = {0, 0};
                        v.getLocationOnScreen(outLocation);

                        activity.setHintVisible(outLocation[0], outLocation[1],
                                                v.getWidth(), v.getHeight(),
                                               true, 0);
                    }

                    return false;
                }

                if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    if (holdCount > 0) holdCount--;
                    rightHeld = 0;
                    repeating = false;

                    if (leftHeld == 1) {
                        holdDirection = Direction.LEFT;

                        if (showHints) {
                            int[] outLocation = {0, 0};
                            backspaceKey.getLocationOnScreen(outLocation);

                            activity.setHintVisible(outLocation[0], outLocation[1],
                                                    v.getWidth(), v.getHeight(),
                                                   true, 0);
                        }
                    }

                    if (showHints) activity.setHintVisible(0, 0, v.getWidth(), v.getHeight(), false, 0);
                }

                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (holdCount > 0) holdCount--;
                    rightHeld = 0;

                    if (leftHeld == 1) {
                        holdDirection = Direction.LEFT;

                        if (showHints) {
                            int[] outLocation = {0, 0};
                            backspaceKey.getLocationOnScreen(outLocation);

                            activity.setHintVisible(outLocation[0], outLocation[1],
                                                    v.getWidth(), v.getHeight(),
                                                   true, 0);
                        }
                    } else {
                        if (showHints) activity.setHintVisible(0, 0, v.getWidth(), v.getHeight(), false, 0);
                    }

                    if (!repeating) deleteDigit(false);
                    repeating = false;
                }

                return false;
            }
        });

        deleteKey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Click sounds.
                if (soundVolume > 0) {
                    audioManager.playSoundEffect(AudioManager.FX_KEY_CLICK, clickVolume);
                }
            }
        });

        // Mirrors the left cursor key with goRightPressed and RIGHT; a tap released within 400 ms
        // moves one place right.
        goRightKey.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    if (vibrationLevel > 0) {
                        VibrationHelper.vibrate(vibrator, vibrationPattern);
                    }

                    goRightPressed = 1;
                    repeatPressCount++;
                    repeatCount = 0;
                    vibrateTickCount = 0;
                    navEdgeFeedback = false;
                    lastPressTime = System.currentTimeMillis();

                    goDirection = Direction.RIGHT;

                    if (showHints) {
                        int[] outLocation = {0, 0};
                        v.getLocationOnScreen(outLocation);

                        activity.setHintVisible(outLocation[0], outLocation[1],
                                                v.getWidth(), v.getHeight(),
                                               true, 1);
                    }
                }
                if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    if (repeatPressCount > 0) repeatPressCount--;
                    goRightPressed = 0;

                    if (goLeftPressed == 1) {
                        goDirection = Direction.LEFT;

                        if (showHints) {
                            int[] outLocation = {0, 0};
                            goLeftKey.getLocationOnScreen(outLocation);

                            activity.setHintVisible(outLocation[0], outLocation[1],
                                                    v.getWidth(), v.getHeight(),
                                                   true, 1);
                        }
                    } else {
                        repeatCount = 0;

                        if (showHints) activity.setHintVisible(0, 0, v.getWidth(), v.getHeight(), false, 1);
                    }
                }
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (repeatPressCount > 0) repeatPressCount--;
                    goRightPressed = 0;

                    if (goLeftPressed == 1) {
                        goDirection = Direction.LEFT;

                        if (showHints) {
                            int[] outLocation = {0, 0};
                            goLeftKey.getLocationOnScreen(outLocation);

                            activity.setHintVisible(outLocation[0], outLocation[1],
                                                    v.getWidth(), v.getHeight(),
                                                   true, 1);
                        }
                    } else {
                        repeatCount = 0;

                        if (showHints) activity.setHintVisible(0, 0, v.getWidth(), v.getHeight(), false, 1);
                    }

                    lastReleaseTime = System.currentTimeMillis();

                    if (lastReleaseTime <= lastPressTime + 400) {
                        moveCursor(Direction.RIGHT, false);
                    }
                }

                return false;
            }
        });

        goRightKey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Click sounds.
                if (soundVolume > 0) {
                    audioManager.playSoundEffect(AudioManager.FX_KEY_CLICK, clickVolume);
                }
            }
        });

        // Repeats backspace/delete while one of the keys is held down.
        final Handler handler = new Handler();
        // Each run deletes once in holdDirection and posts itself again 120 ms later, about 8
        // deletes per second. When holdCount is 0 it returns without posting again, which ends the
        // loop. handler and runnable are locals captured by both long-click listeners, so both
        // keys drive one shared loop.
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (holdCount > 0 && holdDirection == Direction.RIGHT) {
                    deleteDigit(true);
                } else if (holdCount > 0 && holdDirection == Direction.LEFT) {
                    backspace(true);
                } else {
                    return;
                }

                handler.postDelayed(this, 120);
            }
        };

        // Sets repeating before posting, so ACTION_UP skips its single delete. Removing pending
        // callbacks first keeps a second long click from starting a parallel loop.
        backspaceKey.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (vibrationLevel > 0) {
                    VibrationHelper.vibrate(vibrator, vibrationPattern);
                }

                // Click sounds.
                if (soundVolume > 0) {
                    v.playSoundEffect(AudioManager.FX_KEY_CLICK);
                }

                repeating = true;

                // Start the repeating task by posting through the handler.
                handler.removeCallbacks(runnable);
                handler.post(runnable);

                // Returning false leaves the long click unconsumed, so the view still performs its
                // click on release and the click listener's sound plays.
                return false;
            }
        });

        deleteKey.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (vibrationLevel > 0) {
                    VibrationHelper.vibrate(vibrator, vibrationPattern);
                }

                // Click sounds.
                if (soundVolume > 0) {
                    v.playSoundEffect(AudioManager.FX_KEY_CLICK);
                }

                repeating = true;

                // Start the repeating task by posting through the handler.
                handler.removeCallbacks(runnable);
                handler.post(runnable);

                return false;
            }
        });

        signKey.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && vibrationLevel > 0) {
                    VibrationHelper.vibrate(vibrator, vibrationPattern);
                }

                return false;
            }
        });

        // Works on any value with a digit, or on Infinity: it toggles a leading '-' and shifts the
        // cursor so it stays on the same character. For example "12 " with the cursor at 1 becomes
        // "-12 " with the cursor at 2.
        signKey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Click sounds.
                if (soundVolume > 0) {
                    audioManager.playSoundEffect(AudioManager.FX_KEY_CLICK, clickVolume);
                }

                // The text NaN has no digit and no Infinity, so the sign key leaves it unchanged.
                if (decimalResult.getText().toString().matches(".*[0-9].*")
                        || decimalResult.getText().toString().contains("Infinity")) {
                    StringBuilder b = new StringBuilder(decimalResult.getText().toString());

                    if (b.charAt(0) == '-') {
                        b.deleteCharAt(0);

                        // Removing the sign with the cursor at 0 keeps it at 0 rather than letting
                        // it go negative.
                        if (cursorPosition <= 0) {
                            cursorPosition = 0;
                        } else {
                            cursorPosition--;
                        }
                    } else {
                        b.insert(0, '-');
                        cursorPosition++;
                    }

                    setDecimalText(b);
                    applyBitStates();
                    highlightDecimalCursor();

                    if (!disableAutoScroll) outputScroll.setScrollY(0);
                }

                activity.hideHints();
            }
        });


        this.dotKey.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && vibrationLevel > 0) {
                    VibrationHelper.vibrate(vibrator, vibrationPattern);
                }

                return false;
            }
        });

        // Keeps at most one point. With none, the point is inserted at the cursor, and "0 " or "-0
        // " become "0. " or "-0. " with the cursor on the space. An existing point to the left of
        // the cursor moves to just before the cursor's character; one to the right moves to the
        // cursor. For example "1.23 " with the cursor at 3 gives "12.3 ", and the cursor stays on
        // the 3.
        this.dotKey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Click sounds.
                if (soundVolume > 0) {
                    audioManager.playSoundEffect(AudioManager.FX_KEY_CLICK, clickVolume);
                }

                // NaN and Infinity texts have no digit, so the point key does nothing for them.
                if (decimalResult.getText().toString().matches(".*[0-9].*")) {
                    StringBuilder b = new StringBuilder(decimalResult.getText().toString());
                    int dotLocation = b.indexOf(".");

                    if (dotLocation == -1) {
                        if (b.toString().equals("0 ")) {
                            b = new StringBuilder("0. ");
                            setDecimalText(b);
                            cursorPosition = 2;
                        } else if (b.toString().equals("-0 ")) {
                            b = new StringBuilder("-0. ");
                            setDecimalText(b);
                            cursorPosition = 3;
                        } else {
                            if (cursorPosition > 0 || cursorPosition == 0 && b.charAt(0) != '-') {
                                b.insert(cursorPosition, '.');
                                setDecimalText(b);
                                cursorPosition++;
                            }
                        }
                    } else if (dotLocation < cursorPosition) {
                        // Move the existing dot to just before the cursor.
                        int dotInsertLocation = cursorPosition - 1;
                        b.deleteCharAt(dotLocation);
                        b.insert(dotInsertLocation, '.');
                        setDecimalText(b);
                    } else if (dotLocation > cursorPosition) {
                        if (cursorPosition > 0 || cursorPosition == 0 && b.charAt(0) != '-') {
                            b.deleteCharAt(dotLocation);
                            b.insert(cursorPosition, '.');
                            setDecimalText(b);
                        }
                    }

                    applyBitStates();
                    // The next blink draws the cursor in the default color.
                    cursorSpan = new BackgroundColorSpan(cursorDefaultColor);
                }

                activity.hideHints();
            }
        });

        // The copy, paste and clear keys are wired only when findViewById found them in the
        // inflated layout.
        if (this.copyKey != null) {
            this.copyKey.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent motionEvent) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && vibrationLevel > 0) {
                        VibrationHelper.vibrate(vibrator, vibrationPattern);
                    }

                    return false;
                }
            });

            this.copyKey.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Click sounds.
                    if (soundVolume > 0) {
                        audioManager.playSoundEffect(AudioManager.FX_KEY_CLICK, clickVolume);
                    }

                    // The copy key does not copy directly: it opens the dialog that lists every
                    // representation of the value.
                    showAllValuesDialog();

                    activity.hideHints();
                }
            });
        }

        if (this.pasteKey != null) {
            this.pasteKey.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent motionEvent) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && vibrationLevel > 0) {
                        VibrationHelper.vibrate(vibrator, vibrationPattern);
                    }

                    return false;
                }
            });

            this.pasteKey.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Click sounds.
                    if (soundVolume > 0) {
                        audioManager.playSoundEffect(AudioManager.FX_KEY_CLICK, clickVolume);
                    }

                    pasteClip = clipboardManager.getPrimaryClip();

                    String clipValue = "";
                    if (pasteClip != null) {
                        clipItem = pasteClip.getItemAt(0);
                        // Get the value of the first item and convert it to a string. An item
                        // without text, such as a URI or an image, has none.
                        if (clipItem.getText() != null) clipValue = clipItem.getText().toString();
                    }

                    Bundle b = new Bundle();
                    // The raw clipboard text goes to PasteValueDialog with the precision. An empty
                    // clipboard or an item without text gives "".
                    b.putString("clipboard_value", clipValue);
                    b.putInt("mode", precisionMode);

                    PasteValueDialog newDialog = new PasteValueDialog();
                    newDialog.setArguments(b);
                    newDialog.show(getActivity().getSupportFragmentManager(), "paste_dialog");

                    activity.hideHints();
                }
            });
        }

        if (this.clearAllKey != null) {
            this.clearAllKey.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent motionEvent) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && vibrationLevel > 0) {
                        VibrationHelper.vibrate(vibrator, vibrationPattern);
                    }

                    return false;
                }
            });

            this.clearAllKey.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Click sounds.
                    if (soundVolume > 0) {
                        audioManager.playSoundEffect(AudioManager.FX_KEY_CLICK, clickVolume);
                    }

                    // With the confirm option on, ConfirmClearDialog is shown and nothing is
                    // cleared here.
                    if (confirmClearAll) {
                        new ConfirmClearDialog().show(getActivity().getSupportFragmentManager(), "clear_dialog");
                    } else {
                        clearAll();
                    }

                    activity.hideHints();
                }
            });
        }

        // Moves the cursor repeatedly while a cursor key is held for more than 400 ms.
        cursorRepeatHandler = new Handler();
        cursorRepeatHandler.post(new Runnable() {
            @Override
            public void run() {
                // The poll overwrites lastReleaseTime with the current time, so the test below
                // asks whether a cursor key has been down for more than 400 ms.
                lastReleaseTime = System.currentTimeMillis();

                if (repeatPressCount > 0 && lastReleaseTime > lastPressTime + 400) {
                    moveCursor(goDirection, true);
                }

                // Polls every 40 ms until onDestroyView stops it. With the steps in
                // moveCursor, the first 60 repeats move 1 character each, about 2.4 s after the
                // 400 ms delay. After that the step is 3, and from about 5.2 s of holding it is 5.
                cursorRepeatHandler.postDelayed(this, 40);
            }
        });

        // Taps on the output pane and on empty space only play the click and close hints.
        outputScroll.getChildAt(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Click sounds.
                if (soundVolume > 0) {
                    audioManager.playSoundEffect(AudioManager.FX_KEY_CLICK, clickVolume);
                }

                activity.hideHints();
            }
        });

        // Consumes nothing, so the click listener below still receives taps on the root view.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Click sounds.
                if (soundVolume > 0) {
                    audioManager.playSoundEffect(AudioManager.FX_KEY_CLICK, clickVolume);
                }

                activity.hideHints();
            }
        });

        // The input scroll view is optional; when present, taps on its content close hints.
        ScrollView inputScrollView = rootView.findViewById(R.id.scrollview_input);

        if (inputScrollView != null) {
            inputScrollView.getChildAt(0).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Click sounds.
                    if (soundVolume > 0) {
                        audioManager.playSoundEffect(AudioManager.FX_KEY_CLICK, clickVolume);
                    }

                    activity.hideHints();
                }
            });
        }

        // bitCount comes from onCreateView. Bit views are looked up by the names bit1 to bitN, so
        // bitViews[i] holds view bit(i+1), sign first.
        this.bitViews = new TextView[bitCount];

        for (int i = 0; i < bitViews.length; i++) {
            String buttonID = "bit" + (i + 1);
            int resID = resources.getIdentifier(buttonID, "id", getActivity().getPackageName());
            bitViews[i] = rootView.findViewById(resID);

            updateBitColors(true);

            final int bitIndex = i;

            // On press with hints on, it builds a title and on and off texts describing what this
            // bit contributes, and passes them with the row geometry to MainActivity.showByteHint;
            // release or cancel hides the hint. It returns false so the click listener still
            // toggles the bit.
            bitViews[i].setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent motionEvent) {
                    // pos is the bit's index within its own row, not within the whole value.
                    int pos = ((ViewGroup) v.getParent()).indexOfChild(v);
                    int totalBits;
                    int mantissaStart;      // Index of the first mantissa bit.
                    int lastBitIndex;
                    // mantissaStart is the sign bit plus the exponent width: 1 + 8 = 9 for single
                    // and 1 + 11 = 12 for double.
                    if (precisionMode == 0) {
                        totalBits = 32;
                        mantissaStart = 9;
                        lastBitIndex = 31;
                    } else {
                        totalBits = 64;
                        mantissaStart = 12;
                        lastBitIndex = 63;
                    }

                    // Holds the tag ('0' or '1') of each bit in this row, in row order; sized for
                    // rows of at most 8 bits.
                    String[] tagArray = new String[8];

                    for (int childIndex = 0; childIndex < ((LinearLayout) v.getParent()).getChildCount(); childIndex++) {
                        tagArray[childIndex] = ((LinearLayout) v.getParent()).getChildAt(childIndex).getTag().toString();
                    }

                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        if (vibrationLevel > 0) {
                            VibrationHelper.vibrate(vibrator, vibrationPattern);
                        }

                        if (showHints) {
                            String bitButtonTag = v.getTag().toString();

                            CharSequence hintTitle;
                            CharSequence hintTextOn;
                            CharSequence hintTextOff;

                            // The sign bit hint uses fixed texts with the placeholder title "N/A".
                            if (bitIndex == 0) {
                                // Sign bit.
                                hintTitle = "N/A";
                                hintTextOn = "Negative Value";
                                hintTextOff = "Positive Value";

                            } else if (bitIndex > 0 && bitIndex < mantissaStart) {
                                // Exponent bit.
                                int exponentPos = bitIndex - 1;
                                String exponentOffString;
                                String exponentOnString;

                                if (bitButtonTag.equals("0")) {
                                    exponentOffString = bitString.substring(1, mantissaStart);
                                    char[] characterString = exponentOffString.toCharArray();
                                    characterString[exponentPos] = "1".charAt(0);
                                    exponentOnString = String.valueOf(characterString);
                                } else {
                                    exponentOnString = bitString.substring(1, mantissaStart);
                                    char[] characterString = exponentOnString.toCharArray();
                                    characterString[exponentPos] = "0".charAt(0);
                                    exponentOffString = String.valueOf(characterString);
                                }

                                int exponentOnInteger = Integer.parseInt(exponentOnString, 2);
                                int exponentOffInteger = Integer.parseInt(exponentOffString, 2);
                                int exponentOnBase10Integer = exponentOnInteger - exponentBias;
                                int exponentOffBase10Integer = exponentOffInteger - exponentBias;

                                SpannableString exponentOnSpannable = new SpannableString(exponentOnString);
                                ForegroundColorSpan greenSpan = new ForegroundColorSpan(0xFF00FF00);
                                int exponentEnd = exponentPos + 1;
                                // Only the touched exponent bit is colored and underlined.
                                exponentOnSpannable.setSpan(greenSpan, exponentPos, exponentEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                exponentOnSpannable.setSpan(new UnderlineSpan(), exponentPos, exponentEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                                SpannableString exponentOffSpannable = new SpannableString(exponentOffString);
                                exponentOffSpannable.setSpan(new ForegroundColorSpan(0xFFFF0000), exponentPos, exponentEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                exponentOffSpannable.setSpan(new UnderlineSpan(), exponentPos, exponentEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                                // Values shown for the exponent alone, as if the mantissa were
                                // exactly 1.
                                double roundedFinalOn = Math.pow(2.0, exponentOnBase10Integer) * 1.0;
                                double roundedFinalOff = Math.pow(2.0, exponentOffBase10Integer) * 1.0;

                                ForegroundColorSpan span1 = new ForegroundColorSpan(Color.parseColor("#ffbbbbbb"));
                                ForegroundColorSpan span2 = new ForegroundColorSpan(Color.parseColor("#ff8abcea"));
                                ForegroundColorSpan span3 = new ForegroundColorSpan(Color.parseColor("#ffd8bfd8"));
                                ForegroundColorSpan span4 = new ForegroundColorSpan(Color.parseColor("#ffffff90"));

                                // The title lists the cases for the stored exponent, with the
                                // all-ones value taken from maxExponent so it reads 255 or 2047.
                                Spannable line1 = new SpannableString("[1.] bits = stored_e, \"formula: sum (nth bit) \u2219 2^(n-1)\"  \u2192  ");
                                line1.setSpan(span1, 0, line1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                Spannable line2 = new SpannableString("[2a.] if \"stored_e == 0\" then \"0 = denormal_value\" ");
                                line2.setSpan(span2, 0, line2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                Spannable line3 = new SpannableString("[2b.] if \"stored_e == " + maxExponent
                                        + "\" then \"Infinity or NaN\" ");
                                line3.setSpan(span3, 0, line3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                Spannable line4 = new SpannableString("[2c.] if \"0 < stored_e < " + maxExponent
                                        + "\" then \"stored_e - bias = actual_e  \u2192  1 \u2219 2^(actual_e) = normal_value\" ");
                                line4.setSpan(span4, 0, line4.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                                hintTitle = TextUtils.concat(line1, line2, line3, line4);

                                // With this bit on, the field can never be all zeroes, and with it
                                // off it can never be all ones, so each side checks only the
                                // reserved value it can reach: all ones for on, zero for off.
                                hintTextOn = exponentOnInteger == maxExponent
                                        ? TextUtils.concat(exponentOnSpannable,
                                        " = " + exponentOnInteger + "  \u2192  Reserved for Infinity/NaN")
                                        : TextUtils.concat(exponentOnSpannable,
                                        " = " + exponentOnInteger + "  \u2192  " + exponentOnInteger + " - " + exponentBias
                                                + " = " + exponentOnBase10Integer + "  \u2192  1 \u2219 2^" + exponentOnBase10Integer
                                                + " = " + roundedFinalOn);

                                if (exponentOffInteger == 0) {
                                    hintTextOff = TextUtils.concat(exponentOffSpannable,
                                            " = " + exponentOffInteger + "  \u2192  Reserved for Denormalized Numbers");
                                } else {
                                    hintTextOff = TextUtils.concat(exponentOffSpannable,
                                            " = " + exponentOffInteger + "  \u2192  " + exponentOffInteger + " - " + exponentBias
                                                    + " = " + exponentOffBase10Integer + "  \u2192  1 \u2219 2^" + exponentOffBase10Integer
                                                    + " = " + roundedFinalOff);
                                }
                            } else {
                                // Mantissa bit.
                                int exponentInteger = Integer.parseInt(bitString.substring(1, mantissaStart), 2);
                                int exponentBase10Integer = exponentInteger - exponentBias;

                                String bitsWithBitOn;
                                if (bitButtonTag.equals("0")) {
                                    char[] characterString = bitString.toString().toCharArray();
                                    characterString[bitIndex] = "1".charAt(0);
                                    bitsWithBitOn = String.valueOf(characterString);
                                } else {
                                    bitString.toString().toCharArray()[bitIndex] = "0".charAt(0);
                                    bitsWithBitOn = bitString.toString();
                                }

                                String mantissaString = bitsWithBitOn.substring(mantissaStart);
                                String normalityString;

                                if (exponentInteger == 0) {
                                    // In single precision, mantissaBits is 32 - 9 = 23, and the
                                    // label 22 gives an added value of 2^(22 - 23) · 2^minExponent
                                    // = 2^-127.
                                    int mantissaBits = totalBits - mantissaStart;
                                    String bitPositionTag = ((TextView) v).getText().toString();

                                    hintTextOn = "Add: 1 \u2219 2^(" + bitPositionTag + " - " + mantissaBits + ") \u2219 2^(-126) = "
                                            + Math.pow(2.0, Integer.parseInt(bitPositionTag) - mantissaBits) * 1.0
                                            * Math.pow(2.0, minExponent);
                                    hintTextOff = "Undo: 0 \u2219 2^(" + bitPositionTag + " - " + mantissaBits + ") \u2219 2^(-126) = " + 0.0;
                                    normalityString = "Add/Undo: 2^(bit_position - mantissa_size) \u2219 2^(-126) = added_value";

                                } else if (exponentInteger == maxExponent) {
                                    // onCount is taken with this bit on, so turning it off leaves
                                    // onCount - 1 set bits: with exactly 1 the value drops to
                                    // Infinity, with more it stays NaN.
                                    int onCount = 0;

                                    for (int charIndex = 0; charIndex < mantissaString.length(); charIndex++) {
                                        if (mantissaString.charAt(charIndex) == '1') {
                                            onCount++;
                                        }
                                    }

                                    int offCount = onCount > 1 ? onCount - 1 : 0;

                                    if (onCount == 1) {
                                        hintTextOn = "NaN (on_count = " + onCount + " )";
                                        hintTextOff = "Infinity (on_count = 0)";
                                    } else {
                                        hintTextOn = "NaN (on_count = " + onCount + " )";
                                        hintTextOff = "NaN (on_count = " + offCount + " )";
                                    }

                                    normalityString = "\"Mantissa > 0\" then \"value = NaN\" else \"value = Infinity\"";

                                } else {
                                    // For example, in single precision with stored exponent 128
                                    // (actual 1) and label 22: 2^(1 - 23 + 22) = 2^0 = 1.0, the
                                    // weight of the top mantissa bit.
                                    int mantissaBits = totalBits - mantissaStart;
                                    String bitPositionTag = ((TextView) v).getText().toString();

                                    hintTextOn = "Add: 1 \u2219 2^(" + exponentBase10Integer + " - " + mantissaBits + " + " + bitPositionTag + ") = "
                                            + Math.pow(2.0, exponentBase10Integer - mantissaBits + Integer.parseInt(bitPositionTag)) * 1.0;
                                    hintTextOff = "Undo: 0 \u2219 2^(" + exponentBase10Integer + " - " + mantissaBits + " + " + bitPositionTag + ") = " + 0.0;
                                    normalityString = "Add/Undo: 1 \u2219 2^(actual_e - mantissa_size + bit_position) = added_value";
                                }

                                hintTitle = normalityString;
                            }

                            // The hint is placed by the row's screen position and width, not the
                            // single bit's.
                            int[] outLocation = {0, 0};
                            ((View) v.getParent()).getLocationOnScreen(outLocation);
                            int rowWidth = ((LinearLayout) v.getParent()).getWidth();
                            String rowTag = ((View) v.getParent()).getTag().toString();

                            activity.showByteHint(outLocation[0], outLocation[1], rowWidth, v.getHeight(), true,
                                    rowTag, pos, tagArray, getContext(),
                                    mantissaStart, lastBitIndex, tagName,
                                    hintTitle, hintTextOn, hintTextOff);
                        }
                    }

                    // Release or cancel hides the hint; the title "hint" and null texts are
                    // placeholders for the hide call.
                    if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL && showHints) {
                        String rowTag = ((View) v.getParent()).getTag().toString();
                        activity.showByteHint(0, 0, v.getWidth(), v.getHeight(), false,
                                rowTag, pos, tagArray, getContext(),
                                mantissaStart, lastBitIndex, tagName,
                                "hint", null, null);
                    }

                    if (motionEvent.getAction() == MotionEvent.ACTION_UP && showHints) {
                        String rowTag = ((View) v.getParent()).getTag().toString();
                        activity.showByteHint(0, 0, v.getWidth(), v.getHeight(), false,
                                rowTag, pos, tagArray, getContext(),
                                mantissaStart, lastBitIndex, tagName,
                                "hint", null, null);
                    }

                    return false;
                }
            });

            // Flips the view's tag and tint first, then copies the tag into bitString through
            // applyBitToggle and recomputes everything from the bits with updateBitDisplay(false),
            // which rewrites the decimal input and moves the cursor to its end.
            bitViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String bitViewTagValString;
                    // Click sounds.
                    if (soundVolume > 0) {
                        audioManager.playSoundEffect(AudioManager.FX_KEY_CLICK, clickVolume);
                    }

                    // Read before the flip, so activity.onBitToggled receives the old tag.
                    bitViewTagValString = v.getTag().toString();
                    TextView bitView = (TextView) v;
                    String bitViewTagString = bitView.getTag().toString();
                    if (bitViewTagString.equals("1")) {         // set the bit to 0
                        bitView.setTag("0");

                        DrawableUtil.applyTintedBackground(bitView, highlightColor, bitOffColor, bitToggleDrawable);

                    } else if (bitViewTagString.equals("0")) {  // set the bit to 1
                        bitView.setTag("1");

                        DrawableUtil.applyTintedBackground(bitView, highlightColor, bitOnColor, bitToggleDrawable);
                    }

                    activity.onBitToggled(bitViewTagValString);

                    applyBitToggle(bitView, bitString);
                    updateBitDisplay(false);

                    if (!disableAutoScroll) {
                        outputScroll.setScrollY(0);
                    }
                }
            });
        }

        // The decimal text is stored per precision. A NaN has many bit patterns and parsing the
        // text "NaN" yields only one, so NaN is restored from its separately saved bits.
        String sessionDecimal;
        String sessionNaNBits;

        if (precisionMode == 0) {
            sessionDecimal = prefs.getString("last_decimal_single_precision", "0 ");
            sessionNaNBits = prefs.getString("last_nan_bits_single_precision", "01111111110000000000000000000000");
        } else {
            sessionDecimal = prefs.getString("last_decimal_double_precision", "0 ");
            sessionNaNBits = prefs.getString("last_nan_bits_double_precision", "0111111111111000000000000000000000000000000000000000000000000000");
        }

        // Loaded before the session value is applied below, because updateBitDisplay colors the
        // binary groups and the cursor with these.
        cursorActionColor = resources.getColor(R.color.fill_blinking_cursor_action);
        cursorDefaultColor = resources.getColor(R.color.fill_blinking_cursor_default);
        cursorDisabledColor = resources.getColor(R.color.fill_blinking_cursor_disabled);
        signHighContrastColor = resources.getColor(R.color.fill_bit_string_sign_high_contrast);
        exponentHighContrastColor = resources.getColor(R.color.fill_bit_string_exponent_high_contrast);
        mantissaHighContrastColor = resources.getColor(R.color.fill_bit_string_mantissa_high_contrast);

        StringBuilder sessionText = new StringBuilder(sessionDecimal);

        // Fall back to zero when the saved value is not a number.
        if (isInvalidNumber(sessionText)) {
            sessionText = new StringBuilder("0 ");
        }

        // Read here because updateDifference, reached through setDecimalText just below, formats
        // with it before onResume runs.
        useScientificNotation = prefs.getBoolean("option_use_scientific_notation", resources.getBoolean(R.bool.option_use_scientific_notation_default));

        // parseFloat and parseDouble accept "NaN" and "Infinity", so both pass the check above;
        // NaN then goes through setBits and every other value through setDecimalText.
        if (sessionText.toString().equals("NaN")) {
            setBits(sessionNaNBits);
        } else {
            setDecimalText(sessionText);
        }

        // The cursor starts on the last character, which is the trailing space for numbers; the
        // text is set without a span until the first blink.
        cursorPosition = decimalText.length() - 1;
        decimalResult.setText(decimalText);

        // Blinking cursor.
        blinkHandler = new Handler();
        blinkRunnable = new Runnable() {
            @Override
            public void run() {
                // While blinkVisible is true the run draws cursorSpan, and on the other phase the
                // disabled color, so a cursorSpan that is itself the disabled color (zero,
                // infinite, NaN) shows a steady cursor.
                if (blinkVisible) {
                    blinkVisible = false;

                    String shownText = decimalResult.getText().toString();

                    // Keep the last decimal value when "NaN" or "Infinity" is shown.
                    if (!shownText.equals("NaN") && !shownText.equals("Infinity")) {
                        decimalText = shownText;
                    }

                    SpannableString decimalSpan = new SpannableString(decimalText);

                    // The bounds check skips the span when the cursor lies at or past the end of
                    // the text.
                    if (cursorPosition < decimalSpan.length()) {
                        decimalSpan.setSpan(cursorSpan, cursorPosition, cursorPosition + 1, 0);
                    }

                    decimalResult.setText(decimalSpan);
                } else {
                    blinkVisible = true;

                    String shownText = decimalResult.getText().toString();

                    // Keep the last decimal value when "NaN" or "Infinity" is shown.
                    if (!shownText.equals("NaN") && !shownText.equals("Infinity")) {
                        decimalText = shownText;
                    }

                    SpannableString decimalSpanOff = new SpannableString(decimalText);

                    if (cursorPosition < decimalSpanOff.length()) {
                        BackgroundColorSpan cursorSpanOff = new BackgroundColorSpan(cursorDisabledColor);

                        decimalSpanOff.setSpan(cursorSpanOff, cursorPosition, cursorPosition + 1, 0);
                    }

                    decimalResult.setText(decimalSpanOff);
                }

                // Blink every 500 ms.
                blinkHandler.postDelayed(this, 500);
            }
        };

        // Only the instance whose precision matches the saved active tab starts blinking here; the
        // other starts through startBlinking.
        int sessionActivePos = prefs.getInt("session_last_active_tab", 0);

        if (precisionMode == sessionActivePos) {
            // Start the cursor blinking.
            blinkHandler.postDelayed(blinkRunnable, 0);
        }

        // Launch counting and the rating prompt run only in the double-precision instance and are
        // skipped once flag_never_rate_app is set. With the first launch at time T, a third launch
        // at T plus 3 hours shows the dialog, while a second launch at T plus 5 hours does not
        // because the count is only 2.
        if (precisionMode == 1 && !prefs.getBoolean("flag_never_rate_app",
                resources.getBoolean(R.bool.flag_never_rate_app))) {
            long incrementedLaunchCount = prefs.getLong("launch_count", 0L) + 1L;
            prefsEditor.putLong("launch_count", incrementedLaunchCount);

            // 0 means no first launch has been recorded; the current time is stored then.
            Long initialLaunchDateInMillis = prefs.getLong("initial_date_of_launch", 0L);
            if (initialLaunchDateInMillis == 0L) {
                initialLaunchDateInMillis = System.currentTimeMillis();
                prefsEditor.putLong("initial_date_of_launch", initialLaunchDateInMillis);
            }

            // Ask for a rating after at least 3 launches and 2 hours since the first launch.
            if (incrementedLaunchCount >= 3L && System.currentTimeMillis() >= initialLaunchDateInMillis + 7200000L) {
                showRateAppDialog();
            }
            prefsEditor.apply();
        }

        // Needs use3dButtonStyle, which onCreateView read.
        applyKeypadDrawables();
    }

    /**
     * Uses the same parser as setDecimalText, so text that passes here does not throw there.
     * "NaN", "Infinity" and numbers with surrounding whitespace count as valid.
     */
    public boolean isInvalidNumber(StringBuilder decimal) {
        /*
         * Check if the value is an invalid number.
         *
         * Parameters:
         *     decimal,             in       decimal number to check for format errors.
         * Returns:
         *     true if the decimal number is invalid and false if it is valid.
         */

        String value = decimal.toString();
        boolean isInvalidNumber = false;

        try {
            if (precisionMode == 0) {
                Float.parseFloat(value);
            } else {
                Double.parseDouble(value);
            }
        } catch (NumberFormatException e) {
            isInvalidNumber = true;
        }

        return isInvalidNumber;
    }

    /**
     * Replaces bitString with a new builder and redraws from the bits, which also rewrites the
     * decimal text. The string must be at least bitCount characters of '0' and '1', since
     * updateBitDisplay cuts fixed 8-bit groups.
     */
    public void setBits(String bitString) {
        this.bitString = new StringBuilder(bitString);
        updateBitDisplay(false);
    }

    /**
     * Reads the first clipboard item, drops spaces and new lines, and applies it only when
     * InputValidator accepts it as binary of this precision's length; each failure shows a
     * NotificationDialog with a matching message. An item without text makes getText() return
     * null, and the resulting NullPointerException is caught and shown as a toast.
     */
    public void pasteBinary() {
        /*
         * Apply the clipboard value to the bits when it is a binary number of the right length.
         */

        try {
            pasteClip = clipboardManager.getPrimaryClip();
            String errorString;

            if (pasteClip != null) {
                clipItem = pasteClip.getItemAt(0);
                clipText = clipItem.getText().toString();

                // Strip whitespaces of the paste value.
                String clipValueTrim = clipText.replace(" ", "").replace("\n", "");

                // Determine whether the pasted value is a binary number.
                if (InputValidator.isBinary(clipValueTrim)) {

                    boolean binaryBitsMatched = (precisionMode == 0 && InputValidator.isBinary32(clipValueTrim))
                            || (precisionMode == 1 && InputValidator.isBinary64(clipValueTrim));

                    if (binaryBitsMatched) {
                        bitString = new StringBuilder(clipValueTrim);
                        updateBitDisplay(false);

                        // updateBitDisplay does not touch the bit views, so applyBitStates
                        // repaints them afterwards.
                        applyBitStates();

                        // Reset scrollY to zero except when auto-scroll is disabled.
                        if (!disableAutoScroll) {
                            outputScroll.setScrollY(0);
                        }

                        return;
                    } else {
                        errorString = (precisionMode == 0) ? (resources.getString(R.string.error_body_not_32_bits)) : (resources.getString(R.string.error_body_not_64_bits));
                    }
                } else {
                    errorString = resources.getString(R.string.error_body_invalid_binary);
                }
            } else {
                errorString = "There is nothing to paste.";
            }

            showNotificationDialog("Error", errorString);

        } catch (NullPointerException e) {
            Toast.makeText(getActivity(), "Error: NullPointerException", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Accepts text InputValidator.isDecimal approves. A trailing space is added to numbers so the
     * cursor has an end cell, but not to Infinity or NaN. Failures show a NotificationDialog, and
     * a clip item without text is caught as in pasteBinary.
     */
    public void pasteDecimal() {
        /*
         * Apply the clipboard value to the decimal input when it is a valid decimal value.
         */

        try {

            pasteClip = clipboardManager.getPrimaryClip();
            String errorString;

            if (pasteClip != null) {
                clipItem = pasteClip.getItemAt(0);
                clipText = clipItem.getText().toString();

                // Strip of whitespaces.
                clipText = clipText.replace(" ", "");
                clipText = clipText.replace("\n", "");

                if (InputValidator.isDecimal(clipText)) {

                    if (!clipText.contains("Infinity") && !clipText.contains("NaN")) {
                        clipText = clipText + " ";
                    }

                    cursorPosition = 0;

                    decimalResult.setText(clipText);
                    setDecimalText(new StringBuilder(clipText));
                    applyBitStates();

                    // The cursor moves to the end only after setDecimalText, so the highlight
                    // drawn during that call sits at 0 until the next blink redraws it at the end.
                    cursorPosition = clipText.length() - 1;

                    if (!disableAutoScroll) {
                        outputScroll.setScrollY(0);
                    }

                    return;

                } else {
                    errorString = resources.getString(R.string.error_body_invalid_decimal);
                }

            } else {
                errorString = "There is nothing to paste.";
            }

            showNotificationDialog("Error", errorString);

        } catch (NullPointerException e) {
            Toast.makeText(getActivity(), "Error: NullPointerException", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * The first 60 held moves go 1 place, the next 60 go 3, and later ones 5, each falling back to
     * 1 near an edge; for example moving left from position 4 at step 5 goes to 3 because 4 - 5 is
     * not above 0. At an edge nothing moves and one edge vibration fires per press.
     */
    public void moveCursor(Direction direction, boolean whileHeld) {
        /*
         * Move the cursor; the longer the key is held the faster it moves.
         *
         * Parameters:
         *     direction,    direction of cursor movement.
         *     whileHeld,    true when the move repeats while the key is held (haptic ticks).
         */

        // Number of moves between haptic ticks.
        int movesBetweenTicks = 4;

        switch (direction) {
            case LEFT:
                if (cursorPosition > 0) {
                    if (repeatCount >= 120) {
                        if (cursorPosition - 5 > 0) {
                            cursorPosition -= 5;
                        } else {
                            cursorPosition -= 1;
                        }

                        movesBetweenTicks = 1;
                    } else if (repeatCount >= 60) {
                        repeatCount++;

                        if (cursorPosition - 3 > 0) {
                            cursorPosition -= 3;
                        } else {
                            cursorPosition -= 1;
                        }

                        movesBetweenTicks = 2;
                    } else {
                        repeatCount++;
                        cursorPosition -= 1;
                    }

                    // A haptic tick fires when vibrateTickCount reaches movesBetweenTicks. With 4 that
                    // is every 5th repeated move, with 2 every 3rd, and with 1 every 2nd.
                    if (vibrationLevel > 0 && whileHeld) {
                        if (vibrateTickCount >= movesBetweenTicks) {
                            vibrateTickCount = 0;
                            VibrationHelper.vibrate(vibrator, 20);
                        } else {
                            vibrateTickCount++;
                        }
                    }
                } else {
                    if (!navEdgeFeedback) {
                        if (vibrationLevel > 0) {
                            VibrationHelper.vibrate(vibrator, edgeFeedback);
                        }

                        navEdgeFeedback = true;
                    }
                }
                break;

            case RIGHT:
                // The last index is the trailing space, so the cursor can reach it but not pass
                // it; with "12.5 " (length 5) the right limit is 4.
                if (cursorPosition < decimalText.length() - 1) {
                    if (repeatCount >= 120) {
                        if (cursorPosition + 5 < decimalText.length() - 1) {
                            cursorPosition += 5;
                        } else {
                            cursorPosition += 1;
                        }

                        movesBetweenTicks = 1;
                    } else if (repeatCount >= 60) {
                        repeatCount++;

                        if (cursorPosition + 3 < decimalText.length() - 1) {
                            cursorPosition += 3;
                        } else {
                            cursorPosition += 1;
                        }

                        movesBetweenTicks = 2;
                    } else {
                        repeatCount++;
                        cursorPosition += 1;
                    }

                    if (vibrationLevel > 0 && whileHeld) {
                        if (vibrateTickCount >= movesBetweenTicks) {
                            vibrateTickCount = 0;
                            VibrationHelper.vibrate(vibrator, 20);
                        } else {
                            vibrateTickCount++;
                        }
                    }
                } else {
                    if (!navEdgeFeedback) {
                        if (vibrationLevel > 0) {
                            VibrationHelper.vibrate(vibrator, edgeFeedback);
                        }

                        navEdgeFeedback = true;
                    }
                }
                break;
            default:
                cursorPosition = 0;
        }

        // Redraws at once with the current cursorSpan and restarts the 500 ms timer, so the next
        // blink does not follow right after a move.
        SpannableString decimalSpan = new SpannableString(decimalText);
        decimalSpan.setSpan(cursorSpan, cursorPosition, cursorPosition + 1, 0);

        decimalResult.setText(decimalSpan);

        // Restart the blinking.
        blinkHandler.removeCallbacks(blinkRunnable);
        blinkHandler.postDelayed(blinkRunnable, 500);
    }

    /**
     * Sets the four result text views to one of three dimension resources in pixels; any value
     * other than 0, 1 or 2 changes nothing.
     */
    public void applyFontSize(int fontSize) {
        switch (fontSize) {
            case 0:
                decimalResult.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.result_decimal_pane_font_small));
                actualResult.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.result_decimal_pane_font_small));
                differenceResult.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.result_decimal_pane_font_small));
                accuracyResult.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.result_decimal_pane_font_small));
                break;

            case 1:
                decimalResult.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.result_decimal_pane_font_medium));
                actualResult.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.result_decimal_pane_font_medium));
                differenceResult.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.result_decimal_pane_font_medium));
                accuracyResult.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.result_decimal_pane_font_medium));
                break;

            case 2:
                decimalResult.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.result_decimal_pane_font_large));
                actualResult.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.result_decimal_pane_font_large));
                differenceResult.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.result_decimal_pane_font_large));
                accuracyResult.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.result_decimal_pane_font_large));
                break;
        }
    }

    public void setPeer(FloatFragment peer) {
        this.peer = peer;
    }

    /**
     * Inflates the action menu and fills each action view's two labels by position: 0 Hex/Oct, 1
     * the 32/64 precision label, 2 the font size label, 3 Pin hints, and any later item More
     * options. It then restores the saved font size mode, underlines the matching "a" and applies
     * the size to both instances.
     */
    public void setupActionItems(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.actions, menu);

        fontSizeMode = prefs.getInt("session_last_font_size", 0);

        for (int i = 0; i < menu.size(); i++) {
            // Every item in R.menu.actions must have a LinearLayout action view whose first child
            // holds two TextViews.
            LinearLayout actionLayout = (LinearLayout) menu.getItem(i).getActionView();
            LinearLayout linearLayout = (LinearLayout) actionLayout.getChildAt(0);
            TextView signalText = (TextView) linearLayout.getChildAt(0);
            TextView typeText = (TextView) linearLayout.getChildAt(1);

            CharSequence signalMessage;
            String typeMessage;

            if (i == 0) {
                signalMessage = "Hex/Oct";
                typeMessage = "conversion";
            } else if (i == 1) {
                int selectedColor = resources.getColor(R.color.dark_action_view_foreground_fill_selected);
                int unselectedColor = resources.getColor(R.color.dark_action_view_foreground_fill_unselected);

                // Precision mode 0 colors "32" as selected and "64" as unselected; double
                // precision reverses this.
                if (precisionMode == 0) {
                    signalMessage = new SpannableString("3264");

                    ((SpannableString) signalMessage).setSpan(new ForegroundColorSpan(selectedColor), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    ((SpannableString) signalMessage).setSpan(new ForegroundColorSpan(unselectedColor), 2, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    signalMessage = new SpannableString("3264");

                    ((SpannableString) signalMessage).setSpan(new ForegroundColorSpan(unselectedColor), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    ((SpannableString) signalMessage).setSpan(new ForegroundColorSpan(selectedColor), 2, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                typeMessage = "bits";

            } else if (i == 2) {
                fontSizeLabel = signalText;

                // Three "a"s at growing sizes stand for small, medium and large; the index of the
                // underlined "a" equals fontSizeMode.
                signalMessage = new SpannableString("aaa");

                ((SpannableString) signalMessage).setSpan(new RelativeSizeSpan(1.25f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ((SpannableString) signalMessage).setSpan(new RelativeSizeSpan(1.5f), 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ((SpannableString) signalMessage).setSpan(new RelativeSizeSpan(1.75f), 2, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ((SpannableString) signalMessage).setSpan(new RelativeSizeSpan(0.25f), 3, ((SpannableString) signalMessage).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                typeText.setVisibility(View.GONE);

                typeMessage = "font";

            } else if (i == 3) {
                signalMessage = "Pin";
                typeMessage = "hints";

            } else {
                signalMessage = "More";
                typeMessage = "options";
            }

            signalText.setText(signalMessage);
            typeText.setText(typeMessage);
        }

        // Starts from fontSizeLabel's current text so the size spans set above are kept.
        SpannableString fontSizeText = new SpannableString(fontSizeLabel.getText());

        int primaryColor = Color.parseColor("#ff000000");
        int secondaryColor = Color.parseColor("#66444444");

        switch (fontSizeMode) {
            case 0:
                fontSizeText.setSpan(new UnderlineSpan(), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                fontSizeText.setSpan(new ForegroundColorSpan(primaryColor), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                fontSizeText.setSpan(new ForegroundColorSpan(secondaryColor), 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                fontSizeText.setSpan(new ForegroundColorSpan(secondaryColor), 2, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;

            case 1:
                fontSizeText.setSpan(new UnderlineSpan(), 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                fontSizeText.setSpan(new ForegroundColorSpan(primaryColor), 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                fontSizeText.setSpan(new ForegroundColorSpan(secondaryColor), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                fontSizeText.setSpan(new ForegroundColorSpan(secondaryColor), 2, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;

            case 2:
                fontSizeText.setSpan(new UnderlineSpan(), 2, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                fontSizeText.setSpan(new ForegroundColorSpan(primaryColor), 2, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                fontSizeText.setSpan(new ForegroundColorSpan(secondaryColor), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                fontSizeText.setSpan(new ForegroundColorSpan(secondaryColor), 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;
        }

        applyFontSize(fontSizeMode);
        peer.applyFontSize(fontSizeMode);
        fontSizeLabel.setText(fontSizeText);
    }

    /**
     * The height is 95 or 190 scaled by xdpi / DENSITY_DEFAULT (160); for example at an xdpi of
     * 320 the large pane is 190 × 2 = 380 px.
     */
    public void updateScrollHeight() {
        float pixelsPerInch = resources.getDisplayMetrics().xdpi;

        int pixels = (smallDecimalPane) ? 95 : 190;
        int height = Math.round(pixels * (pixelsPerInch / DisplayMetrics.DENSITY_DEFAULT));

        ViewGroup.LayoutParams scrollLayoutParams = outputScroll.getLayoutParams();
        scrollLayoutParams.height = height;
        outputScroll.setLayoutParams(scrollLayoutParams);
        outputScroll.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
    }

    public void hideBinaryResult() {
        binaryResult.setVisibility(View.GONE);
    }

    /**
     * Row weights of the eight bit rows in row_container total 8 × 0.125 = 1.0 when section titles
     * are hidden and 8 × 0.1125 = 0.9 when they are shown; on small screens the weights are left
     * as inflated.
     */
    public void applyLayoutMode() {
        /*
         * Show or hide the binary pane and the section titles and adjust the bit rows.
         */
        boolean hiddenBinaryPane = false;

        // hiddenBinaryPane is set only when the binary title exists, and it keeps that title
        // hidden below even when the other titles are shown.
        if (hideBinaryPane) {
            if (binarySectionTitle != null) {
                binarySectionTitle.setVisibility(View.GONE);
                hiddenBinaryPane = true;
            }

            binaryResult.setVisibility(View.GONE);
        } else {
            binarySectionTitle.setVisibility(View.VISIBLE);

            binaryResult.setVisibility(View.VISIBLE);
        }

        if (hideSectionTitles) {
            if (!smallScreen) {
                ConstraintLayout motherLayout = rootView.findViewById(R.id.row_container);
                ConstraintSet set = new ConstraintSet();
                set.clone(motherLayout);

                set.setVerticalWeight(R.id.row1, 0.125f);
                set.setVerticalWeight(R.id.row2, 0.125f);
                set.setVerticalWeight(R.id.row3, 0.125f);
                set.setVerticalWeight(R.id.row4, 0.125f);
                set.setVerticalWeight(R.id.row5, 0.125f);
                set.setVerticalWeight(R.id.row6, 0.125f);
                set.setVerticalWeight(R.id.row7, 0.125f);
                set.setVerticalWeight(R.id.row8, 0.125f);

                set.applyTo(motherLayout);
            }

            // Hide section titles.
            binarySectionTitle.setVisibility(View.GONE);
            decimalSectionTitle.setVisibility(View.GONE);
            base2SectionTitle.setVisibility(View.GONE);
            base10SectionTitle.setVisibility(View.GONE);
        } else {
            if (!smallScreen) {
                ConstraintLayout motherLayout = rootView.findViewById(R.id.row_container);
                ConstraintSet set = new ConstraintSet();
                set.clone(motherLayout);

                set.setVerticalWeight(R.id.row1, 0.1125f);
                set.setVerticalWeight(R.id.row2, 0.1125f);
                set.setVerticalWeight(R.id.row3, 0.1125f);
                set.setVerticalWeight(R.id.row4, 0.1125f);
                set.setVerticalWeight(R.id.row5, 0.1125f);
                set.setVerticalWeight(R.id.row6, 0.1125f);
                set.setVerticalWeight(R.id.row7, 0.1125f);
                set.setVerticalWeight(R.id.row8, 0.1125f);

                set.applyTo(motherLayout);
            }

            // Show section titles.
            if (!hiddenBinaryPane) {
                binarySectionTitle.setVisibility(View.VISIBLE);
            }

            decimalSectionTitle.setVisibility(View.VISIBLE);
            base2SectionTitle.setVisibility(View.VISIBLE);
            base10SectionTitle.setVisibility(View.VISIBLE);
        }

        inputScroll = rootView.findViewById(R.id.scrollview_input);

        if (inputScroll != null) {
            // The listener stays, so scrolling is re-checked on every layout pass; each call
            // replaces the one the last call added. While the input can scroll, the scrollbar
            // stays visible and both pads get 12 dp of right padding so it does not cover the keys.
            inputScroll.getViewTreeObserver().removeOnGlobalLayoutListener(inputScrollListener);
            inputScroll.getViewTreeObserver().addOnGlobalLayoutListener(inputScrollListener =
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            boolean canScroll = inputScroll.canScrollVertically(-1)       // Scroll up.
                                    || inputScroll.canScrollVertically(1);     // Scroll down.

                            if (inputScroll != null) {
                                if (canScroll) {
                                    // 12 dp converted to pixels with the display density, for
                                    // example 24 px at a density of 2.0.
                                    int trackWidth12DpInPx = (int) TypedValue.applyDimension(
                                            TypedValue.COMPLEX_UNIT_DIP,
                                            12,
                                            resources.getDisplayMetrics());

                                    inputScroll.setScrollbarFadingEnabled(false);

                                    // Leave room for the scrollbar.
                                    bitpadPane.setPadding(0,
                                            0,
                                            trackWidth12DpInPx,
                                            0);

                                    keypadPane.setPadding(0,
                                            0,
                                            trackWidth12DpInPx,
                                            0);
                                } else {
                                    inputScroll.setScrollbarFadingEnabled(true);
                                    inputScroll.setScrollBarDefaultDelayBeforeFade(200);

                                    bitpadPane.setPadding(0,
                                            0,
                                            0,
                                            0);

                                    keypadPane.setPadding(0,
                                            0,
                                            0,
                                            0);
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Collects six strings in a fixed order: the decimal as shown, binary, hex, octal, signed and
     * unsigned integer. AllValuesDialog receives them as one array; the decimal keeps its trailing
     * space, and stripZeroes travels separately.
     */
    public void showAllValuesDialog() {
        String highestAvailablePrecisionDecimal = getDisplayedDecimal();
        String binary = getBinaryText(false);
        String hex = getHexText(false, precisionMode);
        String oct = getOctalText(false);
        String signedInteger = getSignedIntegerText(precisionMode);
        String unsignedInteger = unsignedIntegerText(precisionMode);

        String[] values = {highestAvailablePrecisionDecimal, binary, hex, oct, signedInteger, unsignedInteger};

        Bundle b = new Bundle();
        b.putStringArray("all_values_dialog_options", values);
        b.putBoolean("strip_zeroes", stripZeroes);
        b.putInt("convert_mode", 0);

        AllValuesDialog newDialog = new AllValuesDialog();
        newDialog.setArguments(b);
        newDialog.show(getActivity().getSupportFragmentManager(), "all_values_dialog");
    }

    /**
     * Index 0 holds the compact binary text and index 1 the spaced text; the hex and octal dialogs
     * below use the same order.
     */
    public void showCopyBinaryDialog() {
        String noWhitespace = getBinaryText(false);
        String withWhitespace = getBinaryText(true);

        String[] values = {noWhitespace, withWhitespace};

        Bundle b = new Bundle();
        b.putStringArray("bin_value_dialog_options", values);

        CopyBinValueDialog newDialog = new CopyBinValueDialog();
        newDialog.setArguments(b);
        newDialog.show(getActivity().getSupportFragmentManager(), "copy_bin_dialog");
    }

    public void showCopyHexDialog() {
        String noWhitespace = getHexText(false, precisionMode);
        String withWhitespace = getHexText(true, precisionMode);

        String[] values = {noWhitespace, withWhitespace};

        Bundle b = new Bundle();
        b.putStringArray("hex_value_dialog_options", values);

        CopyHexValueDialog newDialog = new CopyHexValueDialog();
        newDialog.setArguments(b);
        newDialog.show(getActivity().getSupportFragmentManager(), "copy_hex_dialog");
    }

    public void showNotificationDialog(String title, String body) {
        Bundle b = new Bundle();
        b.putString("notification_dialog_title", title);
        b.putString("notification_dialog_body", body);

        NotificationDialog newDialog = new NotificationDialog();
        newDialog.setArguments(b);
        newDialog.show(getActivity().getSupportFragmentManager(), "all_values_dialog");
    }

    public void showCopyOctDialog() {
        String noWhitespace = getOctalText(false);
        String withWhitespace = getOctalText(true);

        String[] values = {noWhitespace, withWhitespace};

        Bundle b = new Bundle();
        b.putStringArray("oct_value_dialog_options", values);

        CopyOctValueDialog newDialog = new CopyOctValueDialog();
        newDialog.setArguments(b);
        newDialog.show(getActivity().getSupportFragmentManager(), "copy_oct_dialog");
    }

    /**
     * Waits for the next layout pass before showing the dialog; the listener removes itself, so
     * each call shows one dialog.
     */
    public void showRateAppDialog() {
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        RateAppDialog newDialog = new RateAppDialog();
                        newDialog.show(getActivity().getSupportFragmentManager(), "rate_app_dialog");

                        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
    }

    /**
     * Groups the bits in 8s separated by spaces, and in double precision the fourth group ends
     * with a new line, giving two rows of 32. Sign color covers bit 0, exponent color the next 8
     * or 11 bits, and mantissa color the rest. Afterwards, depending on the flag, it either
     * regenerates the decimal text from the bits or only redraws the cursor, then refreshes the
     * actual value, difference and accuracy lines.
     */
    public void updateBitDisplay(boolean wasDecimalEdited) {
        /*
         * Show the bits in groups of 8, colored by sign, exponent and mantissa.
         *
         * Parameters:
         *     wasDecimalEdited, in       true when the decimal input was edited; then only the
         *                                cursor is highlighted instead of rewriting the decimal
         *                                text from the bits.
         */

        CharSequence highestAvailablePrecisionBinaryDisplay;

        if (precisionMode == 0) {               // Single precision.
            String highestAvailablePrecisionBinaryDisplay1 = bitString.substring(0, 8) + " ";
            String highestAvailablePrecisionBinaryDisplay2 = bitString.substring(8, 16) + " ";
            String highestAvailablePrecisionBinaryDisplay3 = bitString.substring(16, 24) + " ";
            String highestAvailablePrecisionBinaryDisplay4 = bitString.substring(24, 32);

            // Sign bit and the first 7 exponent bits.
            Spannable group1 = new SpannableString(highestAvailablePrecisionBinaryDisplay1);
            group1.setSpan(new ForegroundColorSpan(signHighContrastColor), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            group1.setSpan(new ForegroundColorSpan(exponentHighContrastColor), 1, group1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Last exponent bit and the first 7 mantissa bits.
            Spannable group2 = new SpannableString(highestAvailablePrecisionBinaryDisplay2);
            group2.setSpan(new ForegroundColorSpan(exponentHighContrastColor), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            group2.setSpan(new ForegroundColorSpan(mantissaHighContrastColor), 1, group2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            Spannable group3 = new SpannableString(highestAvailablePrecisionBinaryDisplay3);
            group3.setSpan(new ForegroundColorSpan(mantissaHighContrastColor), 0, group3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            Spannable group4 = new SpannableString(highestAvailablePrecisionBinaryDisplay4);
            group4.setSpan(new ForegroundColorSpan(mantissaHighContrastColor), 0, group4.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            highestAvailablePrecisionBinaryDisplay = TextUtils.concat(group1, group2, group3, group4);

        } else {              // Double precision.
            String highestAvailablePrecisionBinaryDisplay1 = bitString.substring(0, 8) + " ";
            String highestAvailablePrecisionBinaryDisplay2 = bitString.substring(8, 16) + " ";
            String highestAvailablePrecisionBinaryDisplay3 = bitString.substring(16, 24) + " ";
            String highestAvailablePrecisionBinaryDisplay4 = bitString.substring(24, 32) + "\n";
            String highestAvailablePrecisionBinaryDisplay5 = bitString.substring(32, 40) + " ";
            String highestAvailablePrecisionBinaryDisplay6 = bitString.substring(40, 48) + " ";
            String highestAvailablePrecisionBinaryDisplay7 = bitString.substring(48, 56) + " ";
            String highestAvailablePrecisionBinaryDisplay8 = bitString.substring(56, 64);

            // Sign bit and the first 7 exponent bits.
            Spannable group1 = new SpannableString(highestAvailablePrecisionBinaryDisplay1);
            group1.setSpan(new ForegroundColorSpan(signHighContrastColor), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            group1.setSpan(new ForegroundColorSpan(exponentHighContrastColor), 1, group1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Last 4 exponent bits and the first 4 mantissa bits.
            Spannable group2 = new SpannableString(highestAvailablePrecisionBinaryDisplay2);
            group2.setSpan(new ForegroundColorSpan(exponentHighContrastColor), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            group2.setSpan(new ForegroundColorSpan(mantissaHighContrastColor), 4, group2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            Spannable group3 = new SpannableString(highestAvailablePrecisionBinaryDisplay3);
            group3.setSpan(new ForegroundColorSpan(mantissaHighContrastColor), 0, group3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            Spannable group4 = new SpannableString(highestAvailablePrecisionBinaryDisplay4);
            group4.setSpan(new ForegroundColorSpan(mantissaHighContrastColor), 0, group4.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            Spannable group5 = new SpannableString(highestAvailablePrecisionBinaryDisplay5);
            group5.setSpan(new ForegroundColorSpan(mantissaHighContrastColor), 0, group5.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            Spannable group6 = new SpannableString(highestAvailablePrecisionBinaryDisplay6);
            group6.setSpan(new ForegroundColorSpan(mantissaHighContrastColor), 0, group6.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            Spannable group7 = new SpannableString(highestAvailablePrecisionBinaryDisplay7);
            group7.setSpan(new ForegroundColorSpan(mantissaHighContrastColor), 0, group7.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            Spannable group8 = new SpannableString(highestAvailablePrecisionBinaryDisplay8);
            group8.setSpan(new ForegroundColorSpan(mantissaHighContrastColor), 0, group8.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            highestAvailablePrecisionBinaryDisplay = TextUtils.concat(group1, group2, group3, group4,
                    group5, group6, group7, group8);
        }

        // getBinaryText, getHexText, getOctalText and both integer texts read back this text, so
        // they reflect the bits only after this line has run.
        binaryResult.setText(highestAvailablePrecisionBinaryDisplay);

        if (!wasDecimalEdited) {
            updateDecimalFromBits();
        } else {
            highlightDecimalCursor();
        }

        // Runs in both cases and reads bitString and decimalText, so decimalText must already be
        // current.
        updateDecimalResult();
    }

    /**
     * Sets the label color of one bit view per character of bitString: dark unless useDarkFont is
     * false and the dark-on-bits option is on. It also refreshes the darkOnBits field from
     * preferences.
     */
    public void updateBitColors(boolean useDarkFont) {
        for (int i = 0; i < bitString.length(); ++i) {
            darkOnBits = prefs.getBoolean("option_dark_on_bits",
                    resources.getBoolean(R.bool.option_dark_on_bits_default));

            int c = (useDarkFont || !darkOnBits) ? R.color.blended_bit_font_color_dark : R.color.blended_bit_font_color_light;
            int newColor = resources.getColor(c);

            bitViews[i].setTextColor(newColor);
        }
    }

    /**
     * With RESULT_OK, the applied_bits extra from the converter goes through applyBits, which
     * validates it before use.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result of the Hex/Oct converter.
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            activity.showMessage("Hex/Oct value applied");
            applyBits(data.getStringExtra("applied_bits"));
        }
    }

    /**
     * bitViews[i] mirrors bitString[i], sign first; any character other than '0' or '1' leaves its
     * view unchanged. The colors and bitToggleDrawable from onResume must be set.
     */
    public void applyBitStates() {
        /*
         * Color the bit views and set their tags from the bit string.
         */
        for (int index = 0; index < bitString.length(); index++) {
            char bitValue = bitString.charAt(index);

            if (bitValue == '1') {
                DrawableUtil.applyTintedBackground(bitViews[index], highlightColor, bitOnColor, bitToggleDrawable);
                bitViews[index].setTag("" + bitValue);
            } else if (bitValue == '0') {
                DrawableUtil.applyTintedBackground(bitViews[index], highlightColor, bitOffColor, bitToggleDrawable);
                bitViews[index].setTag("" + bitValue);
            }

        }
    }

    /**
     * Shows the ratio of the smaller to the larger absolute value of the typed and stored numbers,
     * truncated to two decimals and given as a percent. For typed 0.1 and stored
     * 0.100000001490116119384765625 the ratio 0.99999998... becomes 0.99 and "99%", equal values
     * give "100%", and a nonzero input stored as zero gives "0%".
     */
    public void updateAccuracy() {
        String typedDecimal = this.decimalText.replace(" ", "").replace("\n", "");

        // An infinite or NaN stored value gives N/A; actualDecimal must be set by
        // updateDecimalResult first.
        if (Double.isInfinite(Double.parseDouble(actualDecimal)) || Double.isNaN(Double.parseDouble(actualDecimal))) {
            accuracyResult.setText("N/A");

        } else {
            BigDecimal optimalValue = new BigDecimal(typedDecimal).abs();
            BigDecimal calculatedValue = new BigDecimal(actualDecimal).abs();

            BigDecimal accuracyInDecimal = new BigDecimal("1.00");
            BigDecimal accuracyPercentage;

            boolean hasDividedByZero = false;

            // Divide the smaller value by the larger one.
            if (optimalValue.compareTo(calculatedValue) == 1) {

                if (optimalValue.compareTo(BigDecimal.ZERO) != 0) {
                    accuracyInDecimal = calculatedValue.divide(optimalValue, 2, RoundingMode.DOWN);

                } else {
                    hasDividedByZero = true;
                }

            } else {

                if (calculatedValue.compareTo(BigDecimal.ZERO) != 0) {
                    accuracyInDecimal = optimalValue.divide(calculatedValue, 2, RoundingMode.DOWN);

                } else {
                    hasDividedByZero = true;
                }
            }

            // Only the both-zero case reaches this check as true, since the larger absolute value
            // is zero only when both are.
            if (hasDividedByZero && optimalValue.compareTo(BigDecimal.ZERO) == 0 && calculatedValue.compareTo(BigDecimal.ZERO) == 0) {

                accuracyResult.setText("100%");

            } else {

                accuracyPercentage = accuracyInDecimal.movePointRight(2);

                accuracyResult.setText(accuracyPercentage.toPlainString() + "%");

            }
        }
    }

    /**
     * Reinterprets bitString as a raw float or double and shows its exact decimal value, coloring
     * the prefix that matches the typed text green and the rest red. For typed "0.1" and stored
     * "0.100000001490116119384765625", the first 3 characters are green and the remaining digits
     * red.
     */
    public void updateDecimalResult() {
        /*
         * Show the value actually stored in the bits and mark where it starts to differ from
         * the input.
         */
        double actualValue;

        if (precisionMode == 0) {               // Single precision.
            // BigInteger.intValue and longValue keep the low 32 or 64 bits in two's complement, so
            // a leading 1 bit still yields the pattern of a negative value.
            int bitInteger = new BigInteger(bitString.toString(), 2).intValue();

            // Widening float to double is exact, so the BigDecimal below shows the float's exact
            // value.
            actualValue = Float.intBitsToFloat(bitInteger);

        } else {              // Double precision.
            long bitLong = new BigInteger(bitString.toString(), 2).longValue();

            actualValue = Double.longBitsToDouble(bitLong);
        }

        if (Double.isInfinite(actualValue)) {

            actualDecimal = (actualValue < 0.0) ? "-Infinity" : "Infinity";

            actualResult.setText(actualDecimal);

        } else if (Double.isNaN(actualValue)) {

            actualDecimal = "NaN";
            actualResult.setText("NaN");

        } else {

            // new BigDecimal(double) gives the exact binary value, not the shortest decimal that
            // rounds to it.
            actualDecimal = new BigDecimal(actualValue).toPlainString();

            // Both +0.0 and -0.0 compare equal to 0.0, so either shows as "0".
            if (actualValue != 0.0) {
                String typedDecimal = this.decimalText.replace(" ", "").replace("\n", "");

                String decimalString = new BigDecimal(typedDecimal).toPlainString();
                String longerString;
                String shorterString;

                // Comparing against the shorter string keeps the prefix loop within both strings.
                if (decimalString.length() > actualDecimal.length()) {
                    longerString = decimalString;
                    shorterString = actualDecimal;
                } else {
                    longerString = actualDecimal;
                    shorterString = decimalString;
                }

                // Count the matching leading characters.
                int breakPoint;
                for (breakPoint = 0; breakPoint < shorterString.length()
                        && longerString.charAt(breakPoint) == shorterString.charAt(breakPoint); breakPoint++) {
                }

                BackgroundColorSpan clearColorSpan = new BackgroundColorSpan(resources.getColor(R.color.light_green));
                BackgroundColorSpan errorColorSpan = new BackgroundColorSpan(resources.getColor(R.color.light_red));

                SpannableString errorSpan = new SpannableString(actualDecimal);
                // The spans split actualDecimal at breakPoint into a matching part and a differing
                // part.
                errorSpan.setSpan(clearColorSpan, 0, breakPoint, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                errorSpan.setSpan(errorColorSpan, breakPoint, actualDecimal.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                actualResult.setText(errorSpan);

            } else {
                actualResult.setText("0");
            }
        }

        // Difference and accuracy are derived from the actualDecimal just set.
        updateDifference(true);
    }

    /**
     * With true the result is stored minus typed: 0.100000001490116119384765625 - 0.1 gives
     * 1.490116119384765625E-9 with scientific notation on, or 0.000000001490116119384765625 plain.
     * NaN or infinite stored values give N/A.
     */
    public void updateDifference(boolean actualMinusInput) {
        String typedDecimal = this.decimalText.replace(" ", "").replace("\n", "");

        String differenceString = "N/A";

        if (!Double.isNaN(Double.parseDouble(actualDecimal)) && !Double.isInfinite(Double.parseDouble(actualDecimal))) {

            BigDecimal differenceDecimal;

            BigDecimal optimalValue = new BigDecimal(typedDecimal);
            BigDecimal calculatedValue = new BigDecimal(actualDecimal);

            if (actualMinusInput) {
                differenceDecimal = calculatedValue.subtract(optimalValue);

            } else {
                differenceDecimal = optimalValue.subtract(calculatedValue);

            }

            if (differenceDecimal.compareTo(BigDecimal.ZERO) == 0) {

                differenceString = "0";

            } else {

                if (useScientificNotation) {

                    differenceString = differenceDecimal.toString();

                } else {

                    differenceString = differenceDecimal.toPlainString();

                }

            }

        }

        differenceResult.setText(differenceString);

        updateAccuracy();
    }

    /**
     * Uses the same validation and messages as pasteBinary, on a string passed in instead of the
     * clipboard; spaces and new lines are removed first.
     */
    public void applyBits(String bitString) {
        /*
         * Apply a bit string (e.g. from the Hex/Oct converter) when it is valid for this precision.
         */

        String bitSetMessage;

        String clipValueTrim = bitString.replace(" ", "").replace("\n", "");

        if (InputValidator.isBinary(clipValueTrim)) {

            boolean binaryBitsMatched = (precisionMode == 0 && InputValidator.isBinary32(clipValueTrim))
                    || (precisionMode == 1 && InputValidator.isBinary64(clipValueTrim));

            if (binaryBitsMatched) {
                this.bitString = new StringBuilder(clipValueTrim);
                updateBitDisplay(false);

                applyBitStates();

                // Reset scrollY to zero except when auto-scroll is disabled.
                if (!disableAutoScroll) {
                    outputScroll.setScrollY(0);
                }

                return;

            } else {
                bitSetMessage = (precisionMode == 0) ? (resources.getString(R.string.error_body_not_32_bits)) : (resources.getString(R.string.error_body_not_64_bits));
            }

        } else {
            bitSetMessage = resources.getString(R.string.error_body_invalid_binary);
        }

        showNotificationDialog("Error", bitSetMessage);

    }

    /**
     * Rounding to float or double happens in the parse, so "0.1" in single precision becomes the
     * bits 00111101110011001100110011001101. Integer.toBinaryString drops leading zeroes, so
     * positive values come back short and are padded: 1.0f has 30 binary digits and gets 2 zeroes.
     * Text the parser rejects throws NumberFormatException, so callers must pass parseable text.
     */
    public void setDecimalText(StringBuilder decField) {
        /*
         * Set the decimal input and update the bits from it.
         *
         * Parameters:
         *     decField,                  in       decimal value shown in the decimal input field.
         */

        String value = decField.toString();

        String bitStringFromDecimal;
        if (precisionMode == 0) {               // Single precision.
            bitStringFromDecimal = Integer.toBinaryString(Float.floatToIntBits(
                    Float.parseFloat(value)
            ));

        } else {              // Double precision.
            bitStringFromDecimal = Long.toBinaryString(Double.doubleToLongBits(
                    Double.parseDouble(value)));

        }

        int lengthDiff;

        if (bitStringFromDecimal.length() < bitCount) {
            lengthDiff = bitCount - bitStringFromDecimal.length();

            // Add leading zero bits.
            for (int i = 0; i < lengthDiff; i++) {
                bitStringFromDecimal = "0" + bitStringFromDecimal;
            }
        }

        // decimalText keeps the text as typed, including the trailing space, not a normalized
        // form.
        decimalText = value;

        // Replacing up to bitCount + 1 swaps the whole content in place, since
        // StringBuilder.replace clamps the end to the length. This also fills the empty builder
        // created in onViewCreated, and any caller holding the same builder sees the change.
        bitString.replace(0, bitCount + 1, bitStringFromDecimal);

        // true keeps the decimal input as typed and only redraws the cursor.
        updateBitDisplay(true);
    }

    /**
     * resources must be set here because onCreateView and every later method use it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.resources = getResources();
    }

    /**
     * Special texts (NaN, -0, 0, Infinity, -Infinity) reset to "0 " with the cursor on the space.
     * Otherwise the character left of the cursor is removed and the cursor follows it, and if no
     * digit remains or the result is "0 ", the text becomes "0 ". For example "12.5 " with the
     * cursor at 4 gives "12. " with the cursor at 3, and "-5 " at 2 becomes "0 ".
     */
    public void backspace(boolean repeat) {
        /*
         * Delete the character before the cursor.
         *
         * Parameters:
         *     repeat,        in       true when called repeatedly while the key is held.
         */
        StringBuilder b = new StringBuilder(decimalResult.getText().toString());

        if (b.toString().equals("NaN")
                || b.toString().equals("-0 ")
                || b.toString().equals("Infinity")
                || b.toString().equals("-Infinity")
                || b.toString().equals("0 ")) {
            b.replace(0, b.length(), "0 ");
            cursorPosition = 1;

            if (!deleteEdgeFeedback) {
                if (vibrationLevel > 0) {
                    VibrationHelper.vibrate(vibrator, edgeFeedback);
                }

                deleteEdgeFeedback = true;
            }
        } else {
            // Position 0 has nothing to its left, so there only the edge vibration fires.
            if (cursorPosition > 0 && b.length() >= 2) {
                cursorPosition--;
                b.deleteCharAt(cursorPosition);

                if (!b.toString().matches(".*[0-9].*") || b.toString().equals("0 ")) {
                    b.replace(0, b.length(), "0 ");
                    cursorPosition = 1;
                }

                // Each repeated delete vibrates; a single tap already vibrated on ACTION_DOWN.
                if (vibrationLevel > 0 && repeat) {
                    VibrationHelper.vibrate(vibrator, vibrationPattern);
                }
            } else {
                if (!deleteEdgeFeedback) {
                    if (vibrationLevel > 0) {
                        VibrationHelper.vibrate(vibrator, edgeFeedback);
                    }

                    deleteEdgeFeedback = true;
                }
            }
        }

        // Always re-parses, so after the special cases "0 " is applied and NaN or Infinity become
        // positive zero bits.
        setDecimalText(b);
        applyBitStates();

    }

    /**
     * View labels number bit positions from the least significant bit as 0, while bitString starts
     * with the sign, so index = bitCount - label - 1: label 31 in single precision maps to index
     * 0, the sign, and label 0 maps to index 31.
     */
    public void applyBitToggle(TextView bitView, StringBuilder bitSb) {
        /*
         * Write the tag of the clicked bit view into the bit string.
         *
         * Parameters:
         *     bitView,        in       TextView of the bit that was clicked; its text is the
         *                              bit position.
         *     bitSb,          in       bit string to change.
         */

        String bitTag = bitView.getTag().toString();

        int bitIndex = (bitCount - Integer.valueOf(bitView.getText().toString()));
        bitIndex -= 1;

        // Writes the tag as it is; the click listener has already flipped it.
        bitSb.replace(bitIndex, bitIndex + 1, bitTag);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * Resets bitString to all zeroes for this precision and redraws from the bits, which rewrites
     * decimalText to "0 " with the cursor at 1; the "0" text and cursor 0 set first are replaced
     * by that redraw.
     */
    public void clearAll() {
        // Reset the cursor position.
        cursorPosition = 0;

        // Reset all bits to 0.
        bitString = (precisionMode == 0) ? (new StringBuilder("00000000000000000000000000000000")) :
                (new StringBuilder(
                        "0000000000000000000000000000000000000000000000000000000000000000"));

        decimalResult.setText("0");
        applyBitStates();

        updateBitDisplay(false);

        // Reset scrollY to zero except when auto-scroll is disabled.
        if (!disableAutoScroll) {
            outputScroll.setScrollY(0);
        }
    }

    /**
     * Fills the labels through setupActionItems, then gives each action view a touch listener for
     * vibration, plus pressed colors for the Hex/Oct and precision items, and a click listener
     * that plays the sound and forwards to onOptionsItemSelected.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        setupActionItems(menu, inflater);

        // Fill colours for the action buttons.
        darkSelectedColor = resources.getColor(R.color.dark_action_view_foreground_fill_selected);
        darkUnselectedColor = resources.getColor(R.color.dark_action_view_foreground_fill_unselected);

        lightSelectedColor = resources.getColor(R.color.light_action_view_foreground_fill_selected);
        lightUnselectedColor = resources.getColor(R.color.light_action_view_foreground_fill_unselected);

        // Hex-oct converter button.
        hexOctMenuItem = menu.findItem(R.id.action_convert_hex_oct);
        // Menu items are found by id. Their action views replace the default item look, so clicks
        // are routed to onOptionsItemSelected by hand.
        hexOctActionLayout = (LinearLayout) hexOctMenuItem.getActionView();
        LinearLayout linearLayout = (LinearLayout) hexOctActionLayout.getChildAt(0);
        final TextView signalText = (TextView) linearLayout.getChildAt(0);
        final TextView typeText = (TextView) linearLayout.getChildAt(1);

        hexOctActionLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    if (vibrationLevel > 0) {
                        VibrationHelper.vibrate(vibrator, vibrationPattern);
                    }

                    // Light color while pressed, dark once released or cancelled.
                    signalText.setTextColor(lightSelectedColor);
                    typeText.setTextColor(lightSelectedColor);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    signalText.setTextColor(darkSelectedColor);
                    typeText.setTextColor(darkSelectedColor);
                }

                return false;
            }
        });

        hexOctActionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Click sounds.
                if (soundVolume > 0) {
                    audioManager.playSoundEffect(AudioManager.FX_KEY_CLICK, clickVolume);
                }
                onOptionsItemSelected(hexOctMenuItem);
            }
        });

        // Precision button.
        precisionMenuItem = menu.findItem(R.id.action_toggle_precision_mode);
        precisionActionLayout = (LinearLayout) precisionMenuItem.getActionView();
        LinearLayout precisionLayout = (LinearLayout) precisionActionLayout.getChildAt(0);
        final TextView precisionSignalText = (TextView) precisionLayout.getChildAt(0);
        final TextView precisionTypeText = (TextView) precisionLayout.getChildAt(1);

        precisionActionLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    if (vibrationLevel > 0) {
                        VibrationHelper.vibrate(vibrator, vibrationPattern);
                    }

                    // Highlight "32" or "64" depending on the precision.
                    if (precisionMode == 0) {
                        bitsLabel = new SpannableString(bitsLabel);
                        ((SpannableString) bitsLabel).setSpan(new ForegroundColorSpan(lightSelectedColor), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ((SpannableString) bitsLabel).setSpan(new ForegroundColorSpan(lightUnselectedColor), 2, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        bitsLabel = new SpannableString(bitsLabel);
                        ((SpannableString) bitsLabel).setSpan(new ForegroundColorSpan(lightUnselectedColor), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ((SpannableString) bitsLabel).setSpan(new ForegroundColorSpan(lightSelectedColor), 2, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    precisionSignalText.setText(bitsLabel);

                    precisionTypeText.setTextColor(lightSelectedColor);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    if (precisionMode == 0) {
                        bitsLabel = new SpannableString(bitsLabel);
                        ((SpannableString) bitsLabel).setSpan(new ForegroundColorSpan(darkSelectedColor), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ((SpannableString) bitsLabel).setSpan(new ForegroundColorSpan(darkUnselectedColor), 2, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        bitsLabel = new SpannableString(bitsLabel);
                        ((SpannableString) bitsLabel).setSpan(new ForegroundColorSpan(darkUnselectedColor), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ((SpannableString) bitsLabel).setSpan(new ForegroundColorSpan(darkSelectedColor), 2, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    precisionSignalText.setText(bitsLabel);

                    precisionTypeText.setTextColor(darkSelectedColor);
                }

                return false;
            }
        });

        precisionActionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Click sounds.
                if (soundVolume > 0) {
                    audioManager.playSoundEffect(AudioManager.FX_KEY_CLICK, clickVolume);
                }

                onOptionsItemSelected(precisionMenuItem);
            }
        });

        // Increase font size button.
        fontMenuItem = menu.findItem(R.id.action_increase_font_size);
        fontActionLayout = (LinearLayout) fontMenuItem.getActionView();

        fontActionLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && vibrationLevel > 0) {
                    VibrationHelper.vibrate(vibrator, vibrationPattern);
                }

                return false;
            }
        });

        fontActionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Click sounds.
                if (soundVolume > 0) {
                    audioManager.playSoundEffect(AudioManager.FX_KEY_CLICK, clickVolume);
                }

                onOptionsItemSelected(fontMenuItem);
            }
        });

        // Pin hints button.
        pinMenuItem = menu.findItem(R.id.action_pin_bit_hints);
        pinActionLayout = (LinearLayout) pinMenuItem.getActionView();

        pinActionLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && vibrationLevel > 0) {
                    VibrationHelper.vibrate(vibrator, vibrationPattern);
                }

                return false;
            }
        });

        pinActionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Click sounds.
                if (soundVolume > 0) {
                    audioManager.playSoundEffect(AudioManager.FX_KEY_CLICK, clickVolume);
                }

                onOptionsItemSelected(pinMenuItem);
            }
        });

        // More options button.
        moreMenuItem = menu.findItem(R.id.action_more_options);
        moreActionLayout = (LinearLayout) moreMenuItem.getActionView();

        moreActionLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && vibrationLevel > 0) {
                    VibrationHelper.vibrate(vibrator, vibrationPattern);
                }

                return false;
            }
        });

        moreActionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Click sounds.
                if (soundVolume > 0) {
                    audioManager.playSoundEffect(AudioManager.FX_KEY_CLICK, clickVolume);
                }

                onOptionsItemSelected(moreMenuItem);
            }
        });

        // Disable sound on the action buttons.
        hexOctActionLayout.setSoundEffectsEnabled(false);
        pinActionLayout.setSoundEffectsEnabled(false);
        fontActionLayout.setSoundEffectsEnabled(false);
        precisionActionLayout.setSoundEffectsEnabled(false);
        moreActionLayout.setSoundEffectsEnabled(false);

        // Hidden when hints are off; onResume shows or hides it again when the option changes.
        if (!showHints) {
            pinMenuItem.setVisible(false);
        }

        // Needs the action layouts assigned above, because it searches inside them.
        applyToolbarDrawables();
    }

    /**
     * Copies binaryResult's text with or without its spaces and line break; lastCopiedClip keeps
     * the clip.
     */
    public void copyBinary(boolean includeSpaces) {
        String binaryText = getBinaryText(includeSpaces);

        ClipData binaryClip = ClipData.newPlainText("Copied binary", binaryText);
        lastCopiedClip = binaryClip;

        clipboardManager.setPrimaryClip(binaryClip);
    }

    /**
     * Picks one of four layouts by precision and the compact option, and fixes bitCount and the
     * exponent limits that onViewCreated needs to size bitViews and build hints.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Preferences are opened first because the layout choice below reads them. resources is
        // set in onCreate and used here.
        this.prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        this.prefsEditor = prefs.edit();
        prefsEditor.apply();

        this.smallScreen = resources.getString(R.string.screen_size).equals("small_screens");

        String optionCompactLayoutKey = resources.getString(R.string.option_compact_layout_key);
        String option3DButtonStyleKey = resources.getString(R.string.option_3d_button_style_key);

        boolean optionCompactLayoutDefault = resources.getBoolean(R.bool.option_compact_layout_default);
        boolean option3dButtonStyleDefault = resources.getBoolean(R.bool.option_3d_button_style_default);

        this.compactLayout = prefs.getBoolean(optionCompactLayoutKey, optionCompactLayoutDefault);
        this.use3dButtonStyle = prefs.getBoolean(option3DButtonStyleKey, option3dButtonStyleDefault);

        int layoutId;

        if (precisionMode == 0) {               // Single precision.
            this.bitCount = 32;
            this.maxExponent = 255;
            this.minExponent = -126;
            this.exponentBias = 127;

            this.fragmentName = "DoublePrecisionFragment";
            layoutId = (compactLayout) ?
                    R.layout.fragment_compact_single_precision
                            : R.layout.fragment_regular_single_precision;
        } else {              // Double precision.
            this.bitCount = 64;
            this.maxExponent = 2047;
            this.minExponent = -1022;
            this.exponentBias = 1023;

            this.fragmentName = "SinglePrecisionFragment";
            layoutId = (compactLayout) ?
                    R.layout.fragment_compact_double_precision
                            : R.layout.fragment_regular_double_precision;
        }

        // attachToRoot is false because the fragment host attaches the returned view itself.
        return inflater.inflate(layoutId, container, false);
    }

    /**
     * Copies the shown decimal without whitespace, normalized when stripZeroes is on.
     */
    public void copyDecimal() {
        String decimalText = getDecimalValue();

        ClipData decimalClip = ClipData.newPlainText("Copied decimal", decimalText);
        lastCopiedClip = decimalClip;

        clipboardManager.setPrimaryClip(decimalClip);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The delete repeat loop needs no removal here: onPause has already set holdCount to 0 through
     * resetState, so its next run returns without posting again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The cursor poll and the blink loop end with the view, so no new view adds another.
        cursorRepeatHandler.removeCallbacksAndMessages(null);
        stopBlinking();
    }

    /**
     * Copies the hex text with or without spaces for this precision; the octal and integer copies
     * below follow the same pattern.
     */
    public void copyHex(boolean spaces) {
        String hexText = getHexText(spaces, precisionMode);

        ClipData hexClip = ClipData.newPlainText("Copied hexadecimal", hexText);
        lastCopiedClip = hexClip;

        clipboardManager.setPrimaryClip(hexClip);
    }

    public void copyOct(boolean spaces) {
        String octalText = getOctalText(spaces);

        ClipData octalClip = ClipData.newPlainText("Copied octal", octalText);
        lastCopiedClip = octalClip;

        clipboardManager.setPrimaryClip(octalClip);
    }

    public void copySignedInteger() {
        String signedIntegerText = getSignedIntegerText(precisionMode);

        ClipData signedIntegerClip = ClipData.newPlainText("Copied signed integer", signedIntegerText);
        lastCopiedClip = signedIntegerClip;

        clipboardManager.setPrimaryClip(signedIntegerClip);
    }

    public void copyUnsignedInteger() {
        String unsignedIntegerText = unsignedIntegerText(precisionMode);

        ClipData unsignedIntegerClip = ClipData.newPlainText("Copied unsigned integer", unsignedIntegerText);
        lastCopiedClip = unsignedIntegerClip;

        clipboardManager.setPrimaryClip(unsignedIntegerClip);
    }

    /**
     * Removes the character under the cursor. On the trailing space nothing is removed and only
     * the edge vibration fires. If no digit remains or the result is "0 ", the text becomes "0 ".
     * For example "12.5 " with the cursor at 0 gives "2.5 ", and "-5 " with the cursor at 1
     * becomes "0 ".
     */
    public void deleteDigit(boolean repeat) {
        /*
         * Delete the character at the cursor.
         *
         * Parameters:
         *     repeat,        in       true when called repeatedly while the key is held.
         */

        StringBuilder b = new StringBuilder(decimalResult.getText().toString());

        if (b.toString().equals("NaN")
                || b.toString().equals("-0 ")
                || b.toString().equals("Infinity")
                || b.toString().equals("-Infinity")
                || b.toString().equals("0 ")) {
            b.replace(0, b.length(), "0 ");
            cursorPosition = 1;

            if (!deleteEdgeFeedback) {
                if (vibrationLevel > 0) {
                    VibrationHelper.vibrate(vibrator, edgeFeedback);
                }

                deleteEdgeFeedback = true;
            }
        } else {
            if (decimalResult.getText().toString().charAt(cursorPosition) == ' ') {
                if (!deleteEdgeFeedback) {
                    if (vibrationLevel > 0) {
                        VibrationHelper.vibrate(vibrator, edgeFeedback);
                    }

                    deleteEdgeFeedback = true;
                }
            } else if (decimalResult.getText().toString().length() >= 2) {
                b.deleteCharAt(cursorPosition);

                // When the removed character was the last one, the cursor steps back so it stays
                // inside the text.
                if (cursorPosition == b.length()) {
                    cursorPosition--;
                }

                if (!b.toString().matches(".*[0-9].*") || b.toString().equals("0 ")) {
                    b.replace(0, b.length(), "0 ");
                    cursorPosition = 1;
                }

                if (vibrationLevel > 0 && repeat) {
                    VibrationHelper.vibrate(vibrator, vibrationPattern);
                }
            } else if (decimalResult.getText().toString().length() == 1) {
                b = new StringBuilder("0");

                if (!deleteEdgeFeedback) {
                    if (vibrationLevel > 0) {
                        VibrationHelper.vibrate(vibrator, edgeFeedback);
                    }

                    deleteEdgeFeedback = true;
                }
            }
        }

        setDecimalText(b);
        applyBitStates();
    }

    public void stopBlinking() {
        // The handler and runnable are created in onViewCreated; before that these calls do nothing.
        if (blinkHandler == null || blinkRunnable == null) return;

        // Only the blink runnable is removed; the cursor keeps whichever phase was drawn last.
        blinkHandler.removeCallbacks(blinkRunnable);
    }

    /**
     * Clearing every pending message first means calling this twice does not start two blink
     * loops.
     */
    public void startBlinking() {
        if (blinkHandler == null || blinkRunnable == null) return;

        blinkHandler.removeCallbacksAndMessages(null);

        blinkHandler.postDelayed(blinkRunnable, 0);
    }

    /**
     * Draws the cursor cell in the action color at once and sets cursorSpan for later blinks:
     * disabled for "0 ", "-0 ", the infinities and NaN, default otherwise. Called after decimal
     * edits, where decimalText holds the typed text.
     */
    public void highlightDecimalCursor() {
        // The cursor uses the disabled color for zero, infinite and NaN values.
        cursorSpan = (decimalText.equals("0 ") || decimalText.equals("-0 ")
                        || decimalText.equals("Infinity") || decimalText.equals("-Infinity")
                        || decimalText.equals("NaN")
        ) ? (new BackgroundColorSpan(cursorDisabledColor))
                : (new BackgroundColorSpan(cursorDefaultColor));

        SpannableString decimalSpan =
                new SpannableString(decimalText);

        decimalSpan.setSpan(new BackgroundColorSpan(cursorActionColor), cursorPosition, cursorPosition + 1, 0);

        decimalResult.setText(decimalSpan);
    }

    /**
     * Rewrites decimalText from the bits as the exact plain decimal plus a trailing space, or as
     * Infinity, -Infinity or NaN without one, and puts the cursor on the last character. For
     * example the single-precision pattern 0x3FC00000 gives 1.5, so the text is "1.5 " with the
     * cursor at 3.
     */
    public void updateDecimalFromBits() {
        double bitDouble;

        if (precisionMode == 0) {               // Single precision.
            int bitInteger = new BigInteger(bitString.toString(), 2).intValue();

            bitDouble = Float.intBitsToFloat(bitInteger);
        } else {              // Double precision.
            long bitLong = new BigInteger(bitString.toString(), 2).longValue();

            bitDouble = Double.longBitsToDouble(bitLong);
        }

        if (Double.isInfinite(bitDouble)) {
            decimalText = (bitDouble < 0.0) ? "-Infinity" : "Infinity";
            cursorSpan = new BackgroundColorSpan(cursorDisabledColor);

        } else if (Double.isNaN(bitDouble)) {
            decimalText = "NaN";
            cursorSpan = new BackgroundColorSpan(cursorDisabledColor);

        } else {
            // Keep the sign of negative zero.
            decimalText = (bitDouble == 0.0)
                    ? (((Double.compare(bitDouble, 0.0) != 0) ? ("-") : ("")) + new BigDecimal(bitDouble).toPlainString())
                    : (new BigDecimal(bitDouble)).toPlainString();

            decimalText += ' ';

            // Zero gets the disabled cursor, like the infinities and NaN.
            cursorSpan = (bitDouble == 0.0) ? new BackgroundColorSpan(cursorDisabledColor)
                            : new BackgroundColorSpan(cursorDefaultColor);
        }

        cursorPosition = decimalText.length() - 1;

        // Highlight the character at the cursor position.
        SpannableString decimalSpan = new SpannableString(decimalText);

        // The cursor is drawn in the action color once; the blink loop then alternates it with
        // cursorSpan.
        decimalSpan.setSpan(new BackgroundColorSpan(cursorActionColor), cursorPosition, cursorPosition + 1, 0);

        decimalResult.setText(decimalSpan);
    }

    /**
     * Handles both real menu selections and the action-view clicks forwarded from
     * onCreateOptionsMenu.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_convert_hex_oct:
                // Open the Hex/Oct converter only when this tab is active.
                if (activity.getActiveTab() == precisionMode) {
                    // The converter receives the precision, the current bits and a 1/0 flag taken
                    // from MainActivity.getInterstitialAd().isLoaded().
                    int adReady = MainActivity.getInterstitialAd().isLoaded() ? 1 : 0;

                    Intent hexOctConverterIntent = new Intent(getContext(), HexOctConverterActivity.class);
                    hexOctConverterIntent.putExtra("mode", precisionMode);
                    hexOctConverterIntent.putExtra("bit_string", bitString.toString());
                    hexOctConverterIntent.putExtra("ad_ready", adReady);

                    // Request code 2 is checked in onActivityResult when the result comes back.
                    startActivityForResult(hexOctConverterIntent, 2);
                }

                // Returns true even when the tab is not active, so the selection is consumed
                // without opening anything.
                return true;

            case R.id.action_increase_font_size:
                activity.hideHints();

                cycleFontSize();

                return true;

            case R.id.action_more_options:
                activity.hideHints();

                MoreOptionsDialog optionsDialog = new MoreOptionsDialog();
                optionsDialog.show(getActivity().getSupportFragmentManager(), "more_options_dialog");

                return true;

            case R.id.action_pin_bit_hints:
                // Only when this tab is active.
                if (activity.getActiveTab() == precisionMode) {
                    // Passes the x position of the first bit row's parent; it stays 0 when the
                    // first bit view was not found.
                    int[] scrollXY = {0, 0};
                    if (bitViews[0] != null) {
                        ((View) bitViews[0].getParent()).getLocationOnScreen(scrollXY);
                    }

                    activity.pinBitHints(scrollXY[0]);
                }

                return true;

            case R.id.action_toggle_precision_mode:
                MainActivity mainActivity = (MainActivity) getActivity();

                // The toggle is delegated to MainActivity with this instance's fragmentName.
                mainActivity.togglePrecisionMode(fragmentName);

                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Reads the formatted binary text, so with spaces it keeps the 8-bit groups and the
     * double-precision line break.
     */
    public String getBinaryText(boolean includeSpaces) {
        String binaryText = binaryResult.getText().toString();

        return includeSpaces ? binaryText : stripWhitespace(binaryText);
    }

    /**
     * For example "007.50 " becomes "007.50", and with stripZeroes on, "7.5".
     */
    public String getDecimalValue() {
        String decimalText = stripWhitespace(decimalResult.getText().toString());

        return stripZeroes ? normalizeDecimal(decimalText) : decimalText;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Keys end in _single_precision or _double_precision, matching the restore in
        // onViewCreated.
        String fixSuffix = (precisionMode == 0) ? "_single_precision" : "_double_precision";

        prefsEditor.putString("last_decimal" + fixSuffix, decimalText);
        // NaN bits are saved separately for the reason given at session restore in onViewCreated. Every other
        // value is rebuilt from its decimal text.
        if (decimalText.equals("NaN")) {
            prefsEditor.putString("last_nan_bits" + fixSuffix, bitString.toString());
        }
        // commit() writes synchronously, unlike the apply() calls used elsewhere, so the values
        // are stored before the pause completes.
        prefsEditor.commit();

        // Clears held-key tracking so a key held when the fragment paused does not keep counting
        // as held.
        resetState();
    }

    /**
     * Returns the text exactly as shown, including the trailing space.
     */
    public String getDisplayedDecimal() {
        return decimalResult.getText().toString();
    }

    /**
     * Converts the displayed bits with BigInteger, which gives lowercase digits, and left-pads
     * them to 8 or 16 characters. A space goes before each even index except the last, so
     * "3dcccccd" becomes "3d cc cc cd".
     */
    public String getHexText(boolean includeSpaces, int mode) {
        /*
         * Parameters:
         *     includeSpaces,  in       true to put a space after every 2 hexadecimal digits.
         *     mode,           in       0 for single precision (8 digits), else 16 digits.
         * Returns:
         *     The bits as a hexadecimal string.
         */

        int hexChars = (mode == 0) ? 8 : 16;

        // Get the binary text without the spaces and new lines.
        String binaryText = binaryResult.getText().toString().replace(" ", "").replace("\n", "");

        String hexText = new BigInteger(binaryText, 2).toString(16);

        // Pad with leading zeroes.
        while (hexText.length() < hexChars) {
            hexText = "0" + hexText;
        }

        // Add spaces between each byte of hexadecimal digits.
        if (includeSpaces) {
            String spacedHex = hexText.charAt(0) + "";

            for (int i = 1; i < hexText.length(); i++) {
                if (i % 2 == 0 && i != hexText.length() - 1) {
                    spacedHex += " ";
                }

                spacedHex += hexText.charAt(i);
            }

            hexText = spacedHex;
        }

        return hexText;
    }

    public String getViewTag() {
        return this.tag;
    }

    /**
     * Single precision gives up to 11 octal digits for 32 bits, padded to 12. Double takes the low
     * 64 bits as a long through Long.toOctalString, which reads it as unsigned, giving up to 22
     * digits padded to 24. A space goes before each index divisible by 3 except the last, so
     * twelve zeroes become "000 000 000 000".
     */
    public String getOctalText(boolean includeSpaces) {
        /*
         * Parameters:
         *     includeSpaces,  in       true to put a space after every 3 octal digits.
         * Returns:
         *     The bits as an octal string.
         */

        int octCharsIdeal;      // Number of octal characters in the padded representation.
        String octText;

        // Get the binary text without the spaces and new lines.
        String binaryText = binaryResult.getText().toString().replace(" ", "").replace("\n", "");

        if (precisionMode == 0) {
            octCharsIdeal = 12;
            octText = BigInteger.valueOf(Long.parseLong(binaryText, 2)).toString(8);

        } else {
            octCharsIdeal = 24;

            BigInteger bigIntBuffer = new BigInteger(binaryText, 2);
            octText = Long.toOctalString(bigIntBuffer.longValue());

        }

        // Pad with leading zeroes.
        while (octText.length() < octCharsIdeal) {
            octText = "0" + octText;
        }

        if (includeSpaces) {
            String spacedOctal = octText.charAt(0) + "";

            for (int i = 1; i < octText.length(); i++) {
                if (i % 3 == 0 && i != octText.length() - 1) {
                    spacedOctal += " ";
                }

                spacedOctal += octText.charAt(i);
            }

            octText = spacedOctal;
        }

        return octText;
    }

    /**
     * Mode 0 parses the 32 bits as a long and narrows it with intValue, which reinterprets it as
     * two's complement: 32 ones give 4294967295 and then -1. Mode 1 uses BigInteger.longValue,
     * which keeps the low 64 bits as a signed long.
     */
    public String getSignedIntegerText(int mode) {
        /*
         * Parameters:
         *     mode,         in       0 for a 32-bit signed integer, 1 for a 64-bit one.
         * Returns:
         *     The bits as a signed decimal integer, or "ERROR" for any other mode.
         */

        int radix = 10;

        // Get the binary text without the spaces and new lines.
        String binaryText = binaryResult.getText().toString().replace(" ", "").replace("\n", "");

        return "" + ((mode == 0) ? "" + Long.valueOf(BigInteger.valueOf(Long.parseLong(binaryText, 2)).toString(radix), radix).intValue()
                : ((mode == 1) ? (BigInteger.valueOf(new BigInteger(binaryText, 2).longValue()).toString(radix)) : "ERROR"));
    }

    /**
     * Direction of a cursor move or delete: LEFT for backspace and the left cursor key, RIGHT for
     * delete and the right cursor key.
     */
    private enum Direction {
        LEFT,
        RIGHT
    }
}
