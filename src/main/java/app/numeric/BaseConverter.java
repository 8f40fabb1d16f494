package app.numeric;

import java.math.BigInteger;

/**
 * Base conversion library
 */

public class BaseConverter {

    /**
     * binaryToHex converts the binary string to hex string
     *
     * @param binary a string of binary digits. Must be verified specifically that indeed that the string
     *               is in binary notation.
     * @param space If there should be space(s) between the digits, this value should be true,
     *              otherwise pass in FALSE.
     * @param binarySeparator 0 pads the result to 8 digits, any other value pads it to 16 digits
     * @return a hex string
     */
    public static String binaryToHex(String binary, boolean space, int binarySeparator) {
        binary = binary.replace(" ", ""); //Remove all spaces in the binary string
        binary = binary.replace("\n", ""); //Remove all extra lines from the string
        // BigInteger throws NumberFormatException on an empty or non-binary string, which is why
        // spaces and newlines are stripped first. toString(16) gives lowercase digits without
        // leading zeros, so "1010" becomes "a" and is then padded to "0000000a".
        String hex = new BigInteger(binary, 2).toString(16);
        int neededDigits = 0; // For padding zeros

        // For padding zeros
        if (binarySeparator == 0) {
            neededDigits = 8;
        } else {
            neededDigits = 16;
        }

        // Padding only lengthens the string; a result already longer than neededDigits is kept as
        // is.
        while (hex.length() < neededDigits) {
            hex = "0" + hex;
        }

        if (space) {

            int len = hex.length();
            String newStr = "" + hex.charAt(0); //The first digit has no preceding space
            for (int i = 1; i < len; i++) {

                // A space goes before every even index, making pairs, so "3f800000" becomes "3f 80
                // 00 00". When the length is odd, no space goes before the last digit.
                if ((i % 2) == 0) {

                    if (i != len - 1) {
                        newStr += " ";
                    }
                }

                newStr += hex.charAt(i);

            }
            hex = newStr;
        }


        return hex;
    }

    /**
     * binaryToOctal converts the binary string to octal string
     *
     * @param binary a string of binary digits. Must be verified specifically that indeed that the string
     *               is in binary notation.
     * @param space If there should be space(s) between the digits, this value should be true,
     *              otherwise pass in FALSE.
     * @param binarySeparator 0 pads the result to 11 digits, any other value pads it to 22 digits
     * @return a octal string
     */
    public static String binaryToOctal(String binary, boolean space, int binarySeparator) {

        binary = binary.replace(" ", ""); //Remove all spaces in the binary string
        binary = binary.replace("\n", ""); //Remove all extra lines from the string
        String octal;
        int neededDigits = 0; // For padding zeros

        if (binarySeparator == 0) {
            // Long.parseLong holds the 32-bit case, and 11 octal digits cover 33 bits, enough for
            // 32.
            octal = BigInteger.valueOf(Long.parseLong(binary, 2)).toString(8);
            neededDigits = 11;
        } else {
            
            // Sixty-four digits starting with 1 would overflow Long.parseLong. longValue keeps the
            // low 64 bits, and Long.toOctalString reads them as unsigned, so 64 ones give "1"
            // followed by 21 sevens rather than a minus sign.
            BigInteger b = new BigInteger(binary, 2);
            octal = Long.toOctalString(b.longValue());
            neededDigits = 22;
        }

        // For padding zeros
        while (octal.length() < neededDigits) {
            octal = "0" + octal;
        }

        if (space) {

            int len = octal.length();
            String newStr = "" + octal.charAt(0); //The first digit has no preceding space
            for (int i = 1; i < len; i++) {

                // Groups of three run from the left, so "37740000000" becomes "377 400 000 00".
                if ((i % 3) == 0) {

                    if (i != len - 1) {
                        newStr += " ";
                    }
                }

                newStr += octal.charAt(i);

            }
            octal = newStr;
        }


        return octal;
    }

    /**
     * hexToBinary converts the hex string to binary string. Zero padding will be done to ensure the
     * binary string has at least the needed number of digits.
     *
     * @param hex a string that has been verified to be in hex notation.
     * @param neededDigits the minimum number of digits of the binary string
     * @return a binary string
     */
    public static String hexToBinary(String hex, int neededDigits) {

        BigInteger bi = new BigInteger(hex, 16);
        // toString(2) drops leading zeros, and the loop restores them, so ("a", 8) gives
        // "00001010".
        String binary = bi.toString(2);

        // For padding zeros
        while (binary.length() < neededDigits) {
            binary = "0" + binary;
        }

        return binary;
    }

    /**
     * octalToBinary converts the octal string to binary string. Zero padding will be done to ensure
     * the binary string has at least the needed number of digits.
     *
     * @param octal a string that has been verified to be in octal notation.
     * @param neededDigits the minimum number of digits of the binary string
     * @return a binary string
     */
    public static String octalToBinary(String octal, int neededDigits) {

        BigInteger bi = new BigInteger(octal, 8);
        String binary = bi.toString(2);

        // For padding zeros
        while (binary.length() < neededDigits) {
            binary = "0" + binary;
        }

        return binary;
    }

}
