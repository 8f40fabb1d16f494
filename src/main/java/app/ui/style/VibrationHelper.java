/*
 * Holds duration tables and a helper that vibrates once for a given number of milliseconds,
 * picking the API by platform level.
 */
package app.ui.style;

import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

public class VibrationHelper {
    public static final int[] edgeVibrationDurations = {0, 30, 45, 60, 80};
    public static final int[] vibrationDurations = {0, 10, 20, 30, 40};
    public static final int[] emptyIntsC = {};
    public static int defaultDuration = 50;

    public static void vibrate(Vibrator vibrator, int duration) {
        // API 26 and up use a one-shot effect at the default amplitude; older levels fall back to
        // the deprecated long overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(
                    duration, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            @SuppressWarnings("deprecation")
            long milliseconds = duration;
            vibrator.vibrate(milliseconds);
        }
    }

}
