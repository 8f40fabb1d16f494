package app.numeric;

import java.math.BigInteger;

/**
 * Check the validity of the user input
 */
public class InputValidator {

	/** isBinary32 determines if the string comprises of 32 characters, not counting spaces
    * @param binary32  the string to verify
    * @return          TRUE if the string has 32 characters besides spaces, FALSE otherwise
    */
	public static boolean isBinary32(String binary32) {
		boolean isBinary32 = false;

		// Only spaces are removed, and only the count is tested. The characters themselves are not
		// checked to be binary digits.
		binary32 = binary32.replace(" ", ""); //Remove any spaces in the string before counting

		if (binary32.length() == 32) {
			isBinary32 = true;
		}

		return isBinary32;
	}

	/** isBinary64 determines if the string comprises of 64 characters, not counting spaces
    * @param binary64  the string to verify
    * @return          TRUE if the string has 64 characters besides spaces, FALSE otherwise
    */
	public static boolean isBinary64(String binary64) {
		boolean isBinary64 = false;

		binary64 = binary64.replace(" ", ""); //Remove any spaces in the string before counting

		if (binary64.length() == 64) {
			isBinary64 = true;
		}

		return isBinary64;
	}

	/** isLongerThan determines if the string comprises more than the specified amount of digits
	* @param binary  				the string to verify
	* @param desiredAmountOfDigits  the number of digits required where longer than is also accepted
	* @return         				TRUE if the string's lengths exceeds the value of
	*								desiredAmountOfDigits parameter, FALSE otherwise
	*/
	public static boolean isLongerThan(String binary, int desiredAmountOfDigits) {

		int len_b64 = 0;

		len_b64 = binary.replace(" ", "").length();

		return len_b64 > desiredAmountOfDigits;

	}

	/** hasLength determines if the string comprises of the specified number of digits 
	* @param binary  				the string to verify
	* @param desiredAmountOfDigits  the number of digits required
	* @return         				TRUE if the string has exactly that many characters besides spaces,
	*								FALSE otherwise
	*/
    public static boolean hasLength(String binary, int desiredAmountOfDigits) {

        return binary.replace(" ", "").length() == desiredAmountOfDigits;


    }
	
	/** isBinary determines if the string comprises of binary digits (0, 1) only
	*
	* @param   binary  the string to verify
	* @return          TRUE if the string is verified to be in binary notation, FALSE otherwise
	*/
	public static boolean isBinary(String binary) {
		boolean isBinary = false;

		BigInteger num = null;

		try {
			// BigInteger rejects empty strings and embedded spaces, but accepts a leading '-' or
			// '+'.
			num = new BigInteger(binary, 2);
			isBinary = true;
		} catch (NumberFormatException e) {
			isBinary = false;
		}

		return isBinary;
	}
	
	/** hasValidLeadingDigit determines if the string has a valid leading digit
	*
	* @param base differentiates how the leading digit is validated
	* @param snippet  the string to verify
	* @return          return TRUE if string is valid, return FALSE otherwise
	*/
	public static boolean hasValidLeadingDigit(String snippet, int base) {
		boolean isValidDigit = false;
		
        // charAt(0) throws StringIndexOutOfBoundsException on an empty string. Base 0 allows a
        // leading 0 to 3; any other base allows only 0 or 1.
        char leadingZero = snippet.charAt(0);
        
        if (base == 0) {
            if (leadingZero == '0' || leadingZero == '1' || leadingZero == '2' || leadingZero == '3') {
                isValidDigit = true;
            }
        } else if (leadingZero == '0' || leadingZero == '1') {
            isValidDigit = true;
        }
        
        return isValidDigit;
        
    }
	
    /** isHex determines if the string comprises of hex digits (0 to f)
	*
	* @param   hex  the string to verify
	* @return       TRUE if the string is verified to be in hex notation, FALSE otherwise
	*/
    public static boolean isHex(String hex) {
    		boolean isHex = false;

    		BigInteger num = null;

    		try {
    			// Both upper- and lower-case hex digits are accepted, along with an optional
    			// leading sign.
    			num = new BigInteger(hex, 16);
    			isHex = true;
    		} catch (NumberFormatException e) {
    			isHex = false;
    		}

    		return isHex;
	}

	/**
	 * The letter check rejects strings that Double.parseDouble would otherwise accept, such as a
	 * type suffix like "1.5f" or exponent notation like "1e3". "NaN" contains none of these
	 * letters and parses.
	 */
	public static boolean isDecimal(String decimal) {

		//Infinity contains letters that are otherwise rejected
		boolean isInfinity = decimal.equalsIgnoreCase("Infinity") || decimal.equalsIgnoreCase("-Infinity");

		//No other type definition suffix is allowed
		if (!isInfinity && (decimal.contains("f") || decimal.contains("F")
				|| decimal.contains("d") || decimal.contains("D")
				|| decimal.contains("e") || decimal.contains("E"))) {
			return false;
		}

		try {

			// The Infinity test above ignores case, but parseDouble accepts only the exact
			// spellings "Infinity" and "-Infinity", so other casings fail here and return false.
			Double.parseDouble(decimal);
			return true;

		} catch (NumberFormatException e) {
			return false;
		}

	}
	
	/** isOctal determines if the string comprises of octal digits (0 - 7)
	*
	* @param   octal  the string to verify
	* @return         TRUE if the string is verified to be in octal notation, FALSE otherwise
	*/
    public static boolean isOctal(String octal) {
    	boolean isOctal = false;

    	BigInteger num = null;

    	try {
    		// Only digits 0 to 7 with an optional sign pass; an empty string is rejected.
    		num = new BigInteger(octal, 8);
    		isOctal = true;
    	} catch (NumberFormatException e) {
    		isOctal = false;
    	}

    	return isOctal;
    }

}
