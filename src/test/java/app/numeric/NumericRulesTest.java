/*
 * Checks, without Android, the pure number helpers: padding and grouping in base conversion, input
 * bounds for octal and binary entry, and trimming of leading zeros. Precision 0 stands for 32-bit
 * width and 1 for 64-bit.
 */
package app.numeric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class NumericRulesTest {
    @Test
    public void digitsArePaddedToThePrecision() {
        // Hex pads to 8 digits for 32 bits and 16 for 64, octal to 11 and 22.
        assertEquals("0000000a", BaseConverter.binaryToHex("1010", false, 0));
        assertEquals("000000000000000a", BaseConverter.binaryToHex("1010", false, 1));
        assertEquals("00000000001", BaseConverter.binaryToOctal("1", false, 0));
        assertEquals("0000000000000000000001", BaseConverter.binaryToOctal("1", false, 1));
        // The binary width is a minimum: "ff" gives eight bits even when four are asked for.
        assertEquals("00001010", BaseConverter.hexToBinary("a", 8));
        assertEquals("0111", BaseConverter.octalToBinary("7", 4));
        assertEquals("11111111", BaseConverter.hexToBinary("ff", 4));
    }

    @Test
    public void groupingPutsSpacesBetweenPairsAndTriples() {
        // Spaces and newlines in the binary input are ignored, and hex output is grouped in pairs.
        assertEquals("3f 80 00 00", BaseConverter.binaryToHex("111111 1\n" + "0".repeat(23), true, 0));
        // Octal groups run in threes from the left, so the last group may be short.
        assertEquals("000 000 000 01", BaseConverter.binaryToOctal("1", true, 0));
        assertEquals("177 777 777 777 777 777 7777", BaseConverter.binaryToOctal("1".repeat(64), true, 1));
    }

    @Test
    public void leadingDigitsAndLengthsBoundTheInput() {
        // With 11 octal digits the first may be at most 3 (33 bits hold 32), and with 22 digits at
        // most 1.
        assertTrue(InputValidator.hasValidLeadingDigit("37777777777", 0));
        assertFalse(InputValidator.hasValidLeadingDigit("40000000000", 0));
        assertTrue(InputValidator.hasValidLeadingDigit("1777777777777777777777", 1));
        assertFalse(InputValidator.hasValidLeadingDigit("2000000000000000000000", 1));
        // Both length checks ignore spaces: "1234 5678" counts as 8 and "0 1" as 2.
        assertFalse(InputValidator.isLongerThan("1234 5678", 8));
        assertTrue(InputValidator.isLongerThan("123456789", 8));
        assertTrue(InputValidator.hasLength("0 1", 2));
        assertFalse(InputValidator.hasLength("012", 2));
    }

    @Test
    public void trimLeadingZerosStopsAtTheLimitOrAOne() {
        // Zeros are removed from the front only while the text is longer than the limit, and
        // removal stops at a 1.
        assertEquals("0101", ZeroTrimmer.trimLeadingZeros("000101", 4));
        assertEquals("101", ZeroTrimmer.trimLeadingZeros("101", 4));
        assertEquals("100101", ZeroTrimmer.trimLeadingZeros("100101", 4));
        assertEquals("1" + "0".repeat(31), ZeroTrimmer.trimLeadingZeros("01" + "0".repeat(31), 32));
    }
}
