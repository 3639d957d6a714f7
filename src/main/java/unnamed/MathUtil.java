package unnamed;

/**
 * Fixed-point arithmetic helpers with 12 fractional bits.
 */
public abstract class MathUtil {

    /**
     * Number of fractional bits.
     */
    private static int precision;

    /**
     * The number of decimal digits used when parsing fractions from strings.
     */
    private static int decimalDigits;

    /**
     * The fixed-point value of 1.
     */
    private static int one;

    /**
     * The fixed-point value of 1/2, used for rounding.
     */
    private static int half;

    /**
     * 10 raised to decimalDigits.
     */
    private static int decimalScale;

    /**
     * Shift applied to the 16-bit sine coefficients: 16 minus precision.
     */
    private static int guardShift;

    static {
        // The precision is fixed at 12. This gives one = 4096, half = 2048 and guardShift = 4.
        // 4096 has four digits, so decimalDigits is 4 and decimalScale is 10000.
        precision = 12;

        int fPrecision = 12;
        if (fPrecision <= 16 && fPrecision >= 0) {
            precision = fPrecision;
            one = 1 << precision;
            half = one >> 1;
            guardShift = 16 - precision;
            decimalDigits = 0;
            decimalScale = 1;
            int x = MathUtil.one;
            while (x != 0) {
                x = x / 10;
                decimalDigits++;
                decimalScale = decimalScale * 10;
            }
        }
    }

    /**
     * Calculates the fixed-point version of an int.
     *
     * @param n - Integer value to convert.
     * @return The fixed-point value of the int parameter
     */
    public static int fromInt(int n) {
        // Values above 524287 overflow, since only 19 integer bits remain.
        return n << precision;
    }

    /**
     * Parses a decimal string into a fixed-point value.
     */
    public static int parse(String value) {
        // The sign is split off and applied at the end, so "-0.5" keeps its sign. An empty string
        // throws.
        int start = 0;
        if (value.charAt(0) == '-') {
            start = 1;
        }

        String digits = "-1";
        int point = -1;
        int i = value.indexOf('.');
        if (i >= 0) {
            point = i;
            digits = value.substring(point + 1, value.length());
            // The fraction is padded or cut to 4 digits with no rounding. E.g. "1.5" gives "5000"
            // and "0.123456" gives "1234".
            while (digits.length() < decimalDigits) {
                digits = digits + "0";
            }
            if (digits.length() > decimalDigits) {
                digits = digits.substring(0, decimalDigits);
            }
        } else {
            point = value.length();
        }

        long whole = 0;
        if (start != point) {
            whole = Long.parseLong(value.substring(start, point));
        }

        // With no decimal point the "-1" default becomes 0 here
        long fraction = Long.parseLong(digits);
        // With no '.', the "-1" default plus one makes a zero fraction.
        if (i < 0) {
            fraction = fraction + 1;
        }
        // E.g. "2.25": 2 << 12 = 8192, and (2500 << 12) / 10000 = 1024, so the result is 9216.
        long fValue = (whole << precision) + ((fraction << precision) / decimalScale);
        if (start == 1) {
            fValue = -fValue;
        }

        return (int) fValue;
    }

    /**
     * Rounds a fixed-point value to the nearest integer.
     *
     * @param n - Fixed-point value to convert.
     * @return The rounded integer value
     */
    public static int toInt(int n) {
        // Rounds half up: 1.5 (6144) gives 2, and -0.5 (-2048) gives 0.
        return (n + (half)) >> precision;
    }

    /**
     * Approximates the sine of an angle in degrees with a polynomial, after
     * folding the angle into the range -90 to 90 degrees.
     *
     * @param an - The angle in degrees, in fixed-point form.
     * @return The sine of the angle in fixed-point form.
     */
    public static int sin(int an) {

        // Bring the angle into 0..360 degrees
        int angle = an;
        // Java's % keeps the dividend's sign, so negative angles need the extra 360.
        angle = angle % (360 << precision);
        if (angle < 0) {
            angle += 360 << precision;
        }

        // Fold the angle into -90..90 degrees
        int folded;
        // 0x5a is 90 and 0x10e is 270. E.g. 200° folds to -20° and 300° folds to -60°.
        if (angle <= 0x5a << precision) {
            folded = angle;
        } else if (angle <= 0x10e << precision) {
            folded = (180 << precision) - angle;
        } else {
            folded = -((360 << precision) - angle);
        }

        // Expresses the angle in right angles, so 90° becomes 4096, i.e. 1.0.
        int x = folded / 90;

        // Every product is rounded by adding half before the shift. The coefficients are 16-bit
        // fractions shifted down to 12 bits.
        int x2 = (x * x + (half)) >> precision;
        // Evaluate the polynomial
        return ((((((((((-286 >> guardShift) * x2 + (half)) >> precision)
                + (5209 >> guardShift)) * x2 + (half)) >> precision)
                - (42331 >> guardShift)) * x2 + (half)) >> precision)
                + (102944 >> guardShift)) * x + (half) >> precision;
    }

    /**
     * Computes the fixed-point cosine for the given angle in degrees; uses sine
     * internally.
     *
     * @param an - The given angle in degrees, stored as a fixed-point int.
     * @return The cosine value of the given angle stored in a fixed-point int
     *         representation.
     */
    public static int cos(int an) {
        // Uses sin(x + 90°).
        return sin(an + (90 << precision));
    }
}
