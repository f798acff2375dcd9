/*
 * Clamps a float into [low, high]; NaN passes through unchanged because both comparisons fail.
 */
package unnamed;

class MathUtils {
    static float clamp(float value, float low, float high) {
        if (value < low) {
            return low;
        } else if (value > high) {
            return high;
        } else {
            return value;
        }
    }
}
