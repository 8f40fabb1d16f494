/*
 * Screen that shows an intent's bit string in hex and octal, each grouped and plain, and turns a
 * typed hex or octal value back into bits. The Convert buttons validate the input. On success they
 * store and show the bits; on failure they clear the stored bits and show the reason. Apply
 * returns the last stored bits to the caller and finishes, and it refuses while none are stored.
 */
package com.gmail.peterfelixnguyen.floatingpointcalculatorieee754.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.numeric.BaseConverter;
import app.numeric.InputValidator;
import app.numeric.ZeroTrimmer;

import com.gmail.peterfelixnguyen.floatingpointcalculatorieee754.R;

/**
 * Shows the tab's bits as hex and octal, and converts a typed hex or octal value back to bits.
 * Apply returns the bits as "applied_bits" with RESULT_OK; leaving without applying returns
 * RESULT_CANCELED.
 */
public class HexOctConverterActivity extends AppCompatActivity
{
    /**
     * 0 means 32 bits and 1 means 64. It sets the bit count and the digit limits for both bases.
     */
    private int mode;
    private int bitCount;
    /**
     * Defaults to 2 when the caller sends no "ad_ready" extra.
     */
    private int adState;
    private EditText inputValue;
    private TextView resultText;
    /**
     * Null until a conversion succeeds, and set back to null by refuse, so Apply can only return
     * bits that passed validation.
     */
    private String convertedBits;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_hex_oct_converter);

        // Mode 0 is 32 bits, mode 1 is 64 bits
        mode = this.getIntent().getIntExtra("mode", 0);
        String bitString = this.getIntent().getStringExtra("bit_string");
        adState = this.getIntent().getIntExtra("ad_ready", 2);

        bitCount = (mode == 0) ? 32 : 64;

        ((TextView) findViewById(R.id.text_hex_grouped)).setText(BaseConverter.binaryToHex(bitString, true, mode));
        ((TextView) findViewById(R.id.text_hex)).setText(BaseConverter.binaryToHex(bitString, false, mode));
        ((TextView) findViewById(R.id.text_octal_grouped)).setText(BaseConverter.binaryToOctal(bitString, true, mode));
        ((TextView) findViewById(R.id.text_octal)).setText(BaseConverter.binaryToOctal(bitString, false, mode));

        inputValue = findViewById(R.id.input_value);
        resultText = findViewById(R.id.text_result);

        Button convertHexButton = findViewById(R.id.button_convert_hex);
        Button convertOctalButton = findViewById(R.id.button_convert_octal);
        Button applyButton = findViewById(R.id.button_apply);

        convertHexButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                convertHex(inputValue.getText().toString());
            }
        });

        convertOctalButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                convertOctal(inputValue.getText().toString());
            }
        });

        applyButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Blocks Apply before any conversion has succeeded, or right after a rejected one.
                if (convertedBits == null)
                {
                    resultText.setText("Convert a hex or octal value first");
                    return;
                }

                Intent result = new Intent();
                result.putExtra("applied_bits", convertedBits);
                setResult(RESULT_OK, result);
                finish();
            }
        });
    }

    private void convertHex(String value)
    {
        // Each hex digit is 4 bits, so 8 digits fill 32 bits and 16 fill 64; for example,
        // "3dcccccd" exactly fills 32-bit mode.
        int maxDigits = (mode == 0) ? 8 : 16;

        if (!InputValidator.isHex(value))
        {
            refuse("Not a hex value");
        }
        else if (InputValidator.isLongerThan(value, maxDigits))
        {
            refuse("Too long: at most " + maxDigits + " hex digits");
        }
        else
        {
            showBits(BaseConverter.hexToBinary(value, bitCount));
        }
    }

    private void convertOctal(String value)
    {
        // Each octal digit is 3 bits, so 11 digits give 33 bits and 22 give 66. That is one and
        // two bits more than the word holds.
        int maxDigits = (mode == 0) ? 11 : 22;

        if (!InputValidator.isOctal(value))
        {
            refuse("Not an octal value");
        }
        else if (InputValidator.isLongerThan(value, maxDigits))
        {
            refuse("Too long: at most " + maxDigits + " octal digits");
        }
        else if (InputValidator.hasLength(value, maxDigits) && !InputValidator.hasValidLeadingDigit(value, mode))
        {
            refuse("A " + maxDigits + "-digit octal value must start with " + ((mode == 0) ? "0-3" : "0 or 1"));
        }
        else
        {
            showBits(BaseConverter.octalToBinary(value, bitCount));
        }
    }

    private void showBits(String bits)
    {
        // Full-length octal carries extra leading bits (33 or 66); drop them down to the bit count.
        convertedBits = ZeroTrimmer.trimLeadingZeros(bits, bitCount);
        resultText.setText(convertedBits);
    }

    /**
     * Clearing the stored bits means a failed conversion cannot leave earlier bits behind for
     * Apply.
     */
    private void refuse(String reason)
    {
        convertedBits = null;
        resultText.setText(reason);
    }
}
