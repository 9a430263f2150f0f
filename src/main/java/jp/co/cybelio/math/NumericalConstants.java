/*
 * Shared float, int and BigDecimal constants; BigDecimal is immutable, so callers reuse these same
 * instances, as getValueUnit does with VALUE_1D and VALUE_10L.
 */
package jp.co.cybelio.math;

import java.math.BigDecimal;

/**
 * Utility & Numerical Constants
 */
public class NumericalConstants {

    public static final float SQRT2 = 1.4142135f;

    public static final BigDecimal VALUE_0_0001D = new BigDecimal("0.0001");

    public static final BigDecimal VALUE_0_25D = new BigDecimal("0.25");

    public static final BigDecimal VALUE_0_5D = new BigDecimal("0.5");

    public static final BigDecimal VALUE_1_6D = new BigDecimal("1.6");

    /**
     * 0.0 and 1.0 are exact in binary, so the double constructor yields 0 and 1 with scale 0.
     */
    public static final BigDecimal VALUE_0D = new BigDecimal(0.0);
    
    public static final BigDecimal VALUE_0L = BigDecimal.valueOf(0L);

    public static final BigDecimal VALUE_1D = new BigDecimal(1.0);

    public static final BigDecimal VALUE_2L = BigDecimal.valueOf(2L);
    
    public static final BigDecimal VALUE_5L = BigDecimal.valueOf(5L);

    public static final BigDecimal VALUE_10L = BigDecimal.valueOf(10L);

    public static final BigDecimal VALUE_20L = BigDecimal.valueOf(20L);

    public static final BigDecimal VALUE_100L = BigDecimal.valueOf(100L);

    /**
     * Built from Double.toString, so these hold the short decimal text of the double limits, not
     * their exact binary expansions.
     */
    public static final BigDecimal VALUE_DOUBLE_MIN = new BigDecimal(Double
            .toString(Double.MIN_VALUE));

    public static final BigDecimal VALUE_DOUBLE_MAX = new BigDecimal(Double
            .toString(Double.MAX_VALUE));

    public static final int DOUBLE_SCALE = 16;

    public static final int FLOAT_SCALE = 7;

}
