/*
 * Builds a list dialog from the six strings passed in "all_values_dialog_options", each shown
 * under its label, and sends a tapped row to the active calculator tab. The decimal, signed and
 * unsigned rows copy at once. The binary, hex and octal rows instead call tab methods that open a
 * second dialog. With "strip_zeroes" set, the decimal row is replaced by a highlighted form. The
 * host must be MainActivity, because the active tab is looked up through it when a row is tapped.
 */
package app.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.ieee754.fragment.FloatFragment;

import com.gmail.peterfelixnguyen.floatingpointcalculatorieee754.activities.MainActivity;

/**
 * Lists the decimal, binary, hex, octal, signed and unsigned integer values of the active tab.
 * Choosing one copies it; binary, hex and octal first ask about spaces.
 */
public class AllValuesDialog extends DialogFragment {

    /**
     * Indexed in step with the values array and with the switch below; a values array longer than
     * six entries would run past this array.
     */
    private static final String[] LABELS = {"Floating point value: \n", "Binary: \n", "Hexadecimal: \n",
            "Octal: \n", "Signed integer: \n", "Unsigned integer: \n"};

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        String[] values = args.getStringArray("all_values_dialog_options");
        boolean stripZeroes = args.getBoolean("strip_zeroes");
        // FloatFragment always passes 0 here.
        int convertMode = args.getInt("convert_mode");

        CharSequence[] items = new CharSequence[values.length];
        for (int i = 0; i < values.length; ++i) {
            items[i] = LABELS[i] + values[i];
        }

        // Mark the zeroes that copying will strip; highlightDifference adds the label itself.
        if (stripZeroes) {
            items[0] = FloatFragment.highlightDifference(values[0], false);
        }

        return new AlertDialog.Builder(requireActivity())
                .setTitle("Copy value")
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Read at click time, not when the dialog was built, so if the tab changes
                        // in between, the choice goes to the tab now shown.
                        FloatFragment fragment = ((MainActivity) requireActivity()).getActiveFragment();

                        switch (which) {
                            case 0:
                                fragment.copyDecimal();
                                break;
                            case 1:
                                fragment.showCopyBinaryDialog();
                                break;
                            case 2:
                                fragment.showCopyHexDialog();
                                break;
                            case 3:
                                fragment.showCopyOctDialog();
                                break;
                            case 4:
                                fragment.copySignedInteger();
                                break;
                            // Index 5 lands here, and so does any index above it.
                            default:
                                fragment.copyUnsignedInteger();
                                break;
                        }
                    }
                })
                .create();
    }
}
