/*
 * Computes the population standard deviation of a list around a given average: squared distances
 * are summed, divided by the count, then square-rooted.
 */
package it.evtalix.cps.Utils;

import java.util.ArrayList;
import java.util.List;

public class MathUtil {

    public static double getStandardDeviation(List<Double> list, double average) {
        List<Double> nums = new ArrayList<>();
        for (double x : list) {
            nums.add(Math.pow(Math.abs(x - average), 2));

        }
        double sum = 0;
        for (double y : nums) {
            sum += y;
        }

        // For example, [1, 3] with average 2 gives (1 + 1) / 2 = 1, so the result is 1; an empty
        // list gives 0/0, which is NaN.
        return Math.sqrt(sum / nums.size());
    }

}
