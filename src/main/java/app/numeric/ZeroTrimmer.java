package app.numeric;

/**
 * Check the String to see which leading Zero needs to be trimmed
 */

public class ZeroTrimmer {

    /** trimLeadingZeros removes zeros from the front of the string while it is longer than the limit
    * @param resultPanel  a string in binary form
    * @param limit        the length the string is not trimmed below
    *
    * @return           a string that has received the necessary zero-trimming actions specified
    *                   above
    */
    public static String trimLeadingZeros(String resultPanel, int limit) {

        String trimmedString = resultPanel;

        // A string shorter than the limit comes back unchanged. One of exactly the limit length is
        // also unchanged, because the loop does not run.
        if (trimmedString.length() < limit) {
            return trimmedString;
        }

        // Trimming stops at the first non-zero digit or at the limit, so ("000101", 4) gives
        // "0101".
        while (trimmedString.length() > limit) {
            if (trimmedString.charAt(0) == '0') {

                trimmedString = trimmedString.substring(1); //Keep removing all the beginning zeros

            } else {
                break;
            }
        }

        return trimmedString;
    }
}
