// Stand-in for Atlas's MathUtils.
package cc.funkemunky.api.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class MathUtils {

    public static double round(double value, int places, RoundingMode mode) {
        return BigDecimal.valueOf(value).setScale(places, mode).doubleValue();
    }
}
