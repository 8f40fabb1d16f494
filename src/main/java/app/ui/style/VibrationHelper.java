package app.ui.style;

import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

public class VibrationHelper extends Object {
    public static final int[] emptyIntsA = {};
    public static final int[] emptyIntsB = {};
    public static final int[] emptyIntsC = {};
    public static int defaultDuration = 50;

    public static void vibrate(Vibrator vibrator, int duration) {
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            vibrator.vibrate(VibrationEffect.createOneShot(
                    duration, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            @SuppressWarnings("deprecation")
            long amplitude = duration;
            vibrator.vibrate(amplitude);
        }
    }

}
