/*
 * Static helpers for styling the app: colour choices, gradients, screen size lookup, pressed and
 * focused backgrounds for views, and system bar colouring. Each background helper clones the given
 * LayerDrawables, hides or recolours layers found by ID, then installs a StateListDrawable on the
 * view, so layer changes land on copies rather than on the drawables passed in. The bar helpers
 * first set the window flag that lets it draw system bar backgrounds, then apply colours.
 */
package app.ui.style;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.gmail.peterfelixnguyen.floatingpointcalculatorieee754.R;

public class DrawableUtil {
    public enum MetricsSource {
        TYPE_1,
        TYPE_2
    }

    public enum BarTarget {
        STATUS_BAR,
        NAVIGATION_BAR,
        STATUS_AND_NAVIGATION_BAR
    }

    /**
     * Returns fully transparent grey when invisible is true, otherwise opaque light grey.
     */
    public static int pickColor(boolean invisible) {
        return Color.parseColor((invisible) ? "#00444444" : "#ffbdbdbd");
    }

    /**
     * legacyColors lets darkOnBits choose between two greens; otherwise use3dButtonStyle chooses,
     * and both false branches give the same light green.
     */
    public static int selectColor(boolean legacyColors, boolean darkOnBits, boolean use3dButtonStyle) {
        if (legacyColors) {
            return (darkOnBits)
                    ? Color.parseColor("#ff3fae75") : Color.parseColor("#ff84e8b5");
        } else {
            return (use3dButtonStyle)
                    ? Color.parseColor("#ff6fd9a1") : Color.parseColor("#ff84e8b5");
        }
    }

    /**
     * Only zero selects the first colour pair; any other value, negatives included, gets the
     * second left-to-right pair.
     */
    public static GradientDrawable gradientFor(int resource) {
        if (resource == 0) {
            return new GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT,
                    new int[] {0xFFF1A4A4, 0xFF84E8B5});
        } else {
            return new GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT,
                    new int[] {0xFF84E8B5, 0xFF8ABCEA});
        }
    }

    @SuppressWarnings("deprecation")
    public static int[] getScreenSize(Activity activity, MetricsSource metricsSource) {
        int screenWidth = 0, screenHeight = 0;

        // TYPE_1 reads metrics from the window's default display; any other value, null included,
        // reads the application resources' metrics. The result is {width, height} in pixels.
        if (metricsSource == MetricsSource.TYPE_1) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            screenWidth = displayMetrics.widthPixels;
            screenHeight = displayMetrics.heightPixels;
        } else {
            DisplayMetrics displayMetrics = activity.getApplicationContext().getResources().getDisplayMetrics();
            screenWidth = displayMetrics.widthPixels;
            screenHeight = displayMetrics.heightPixels;
        }

        return new int[] { screenWidth, screenHeight };
    }

    public static void applyStateBackground(View view, LayerDrawable onClick, LayerDrawable noClick) {
        // Each copy is mutated after newDrawable so alpha changes stay on that copy and do not
        // spread to other drawables built from the same constant state.
        LayerDrawable onClickFinal = (LayerDrawable) onClick.mutate().getConstantState().newDrawable().mutate();
        LayerDrawable noClickFinal = (LayerDrawable) noClick.mutate().getConstantState().newDrawable().mutate();

        // Both drawables must contain an illumination_layer, because the lookup result is used
        // without a null check; alpha 0 hides that layer.
        Drawable onClickBorder = onClickFinal.findDrawableByLayerId(R.id.illumination_layer);
        onClickBorder.setAlpha(0);

        Drawable noClickBorder = noClickFinal.findDrawableByLayerId(R.id.illumination_layer);
        noClickBorder.setAlpha(0);

        // StateListDrawable uses the first entry that matches, so pressed wins over focused, and
        // the empty state set is the fallback for every other state.
        final StateListDrawable states = new StateListDrawable();
        states.addState(new int[] {android.R.attr.state_pressed}, onClickFinal);
        states.addState(new int[] {android.R.attr.state_focused}, noClickFinal);
        states.addState(new int[] { }, noClickFinal);
        view.setBackground(states);
    }

    public static void applyTriStateBackground(View view, LayerDrawable onClick, LayerDrawable selected, LayerDrawable unselected) {
        LayerDrawable onClickFinal = (LayerDrawable) onClick.mutate().getConstantState().newDrawable().mutate();
        LayerDrawable selectedFinal = (LayerDrawable) selected.mutate().getConstantState().newDrawable().mutate();
        LayerDrawable unselectedFinal = (LayerDrawable) unselected.mutate().getConstantState().newDrawable().mutate();

        Drawable onClickBorder = onClickFinal.findDrawableByLayerId(R.id.illumination_layer);
        onClickBorder.setAlpha(0);

        Drawable selectedBorder = selectedFinal.findDrawableByLayerId(R.id.illumination_layer);
        selectedBorder.setAlpha(0);

        Drawable unselectedBorder = unselectedFinal.findDrawableByLayerId(R.id.illumination_layer);
        unselectedBorder.setAlpha(0);

        final StateListDrawable states = new StateListDrawable();
        // Disabled views match first and show the unselected copy even while pressed; enabled
        // views fall through to pressed, then to focused or default, both of which use the
        // selected copy.
        states.addState(new int[] {-android.R.attr.state_enabled}, unselectedFinal);
        states.addState(new int[] {android.R.attr.state_pressed}, onClickFinal);
        states.addState(new int[] {android.R.attr.state_focused}, selectedFinal);
        states.addState(new int[] { }, selectedFinal);
        view.setBackground(states);
    }

    public static void applyGradientStateBackground(View view, LayerDrawable onClick, LayerDrawable noClick, int gradientLayerId, int[] colorsOnClick, int[] colorsNoClick, boolean removeBorder) {
        LayerDrawable onClickFinal = (LayerDrawable) onClick.mutate().getConstantState().newDrawable().mutate();
        LayerDrawable noClickFinal = (LayerDrawable) noClick.mutate().getConstantState().newDrawable().mutate();

        // The gradient layer is mutated once more so setColors below changes only this copy.
        final Drawable onClickDraw = onClickFinal.findDrawableByLayerId(gradientLayerId).mutate();
        final Drawable noClickDraw = noClickFinal.findDrawableByLayerId(gradientLayerId).mutate();

        Drawable onClickBorder = onClickFinal.findDrawableByLayerId(R.id.illumination_layer);
        Drawable noClickBorder = noClickFinal.findDrawableByLayerId(R.id.illumination_layer);

        // Borders are hidden only when removeBorder is true and both illumination layers are
        // themselves LayerDrawables; any other layer type leaves them visible.
        if (removeBorder && onClickBorder instanceof LayerDrawable && noClickBorder instanceof LayerDrawable) {
            onClickBorder.setAlpha(0);
            noClickBorder.setAlpha(0);
        }

        // Only the pressed layer's type is checked, so the no-click gradient layer must also be a
        // GradientDrawable for its cast to succeed.
        if (onClickDraw instanceof GradientDrawable) {
            ((GradientDrawable) onClickDraw).setColors(colorsOnClick);
            ((GradientDrawable) noClickDraw).setColors(colorsNoClick);
        }

        final StateListDrawable states = new StateListDrawable();
        states.addState(new int[] {android.R.attr.state_pressed}, onClickFinal);
        states.addState(new int[] {android.R.attr.state_focused}, noClickFinal);
        states.addState(new int[] { }, noClickFinal);
        view.setBackground(states);
    }

    public static void applyTintedBackground(View view, int onClick, int noClick, LayerDrawable layer) {
        // Two separate copies of the same layer give the pressed and idle states their own colour
        // filters.
        LayerDrawable onClickColour = (LayerDrawable) layer.mutate().getConstantState().newDrawable().mutate();
        LayerDrawable noClickColour = (LayerDrawable) layer.mutate().getConstantState().newDrawable().mutate();

        // Layers 0 and 1 are multiplied by the colour, so the layer needs at least two entries;
        // e.g. a white layer multiplied by opaque red shows as red.
        onClickColour.getDrawable(0).mutate().setColorFilter(onClick, PorterDuff.Mode.MULTIPLY);
        onClickColour.getDrawable(1).mutate().setColorFilter(onClick, PorterDuff.Mode.MULTIPLY);
        noClickColour.getDrawable(0).mutate().setColorFilter(noClick, PorterDuff.Mode.MULTIPLY);
        noClickColour.getDrawable(1).mutate().setColorFilter(noClick, PorterDuff.Mode.MULTIPLY);
        // The idle copy also gets noClick as a filter on the whole drawable, not only on its first
        // two layers.
        noClickColour.setColorFilter(noClick, PorterDuff.Mode.MULTIPLY);

        final StateListDrawable statesColour = new StateListDrawable();
        statesColour.addState(new int[] {android.R.attr.state_pressed}, onClickColour);
        statesColour.addState(new int[] {android.R.attr.state_focused}, noClickColour);
        statesColour.addState(new int[] { }, noClickColour);
        view.setBackground(statesColour);
    }

    public static void setBarColor(Window window, BarTarget barType, int color) {
        // This flag is needed for setStatusBarColor and setNavigationBarColor to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // Any other target, null included, sets the flag but changes no bar colour.
        if (barType == BarTarget.STATUS_AND_NAVIGATION_BAR) {
            window.setStatusBarColor(color);
            window.setNavigationBarColor(color);
        } else if (barType == BarTarget.STATUS_BAR) {
            window.setStatusBarColor(color);
        } else if (barType == BarTarget.NAVIGATION_BAR) {
            window.setNavigationBarColor(color);
        }
    }

    public static void applyWindowBackground(Window window, BarTarget barType, Drawable background) {
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // Black with an alpha of 1, so the bars are almost fully transparent
        if (barType == BarTarget.STATUS_AND_NAVIGATION_BAR) {
            window.setStatusBarColor(0x01000000);
            window.setNavigationBarColor(0x01000000);
        } else if (barType == BarTarget.STATUS_BAR) {
            window.setStatusBarColor(0x01000000);
        } else if (barType == BarTarget.NAVIGATION_BAR) {
            window.setNavigationBarColor(0x01000000);
        }

        // The background is set for every target and shows through the nearly transparent bars.
        window.setBackgroundDrawable(background);
    }
}
