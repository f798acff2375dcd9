/*
 * Builds ValueAnimatorCompat objects through one shared factory that chooses ValueAnimatorImpl on
 * API 12 and above and LegacyAnimatorImpl below that. Every create() call returns a new animator.
 */
package unnamed;

import android.os.Build;

public class ValueAnimatorCompatProvider {

    static final ValueAnimatorCompat.Factory factory = new ValueAnimatorCompat.Factory() {
        @Override
        public ValueAnimatorCompat create() {
            return new ValueAnimatorCompat(
                    Build.VERSION.SDK_INT >= 12
                            ? new ValueAnimatorImpl()
                            : new LegacyAnimatorImpl());
        }
    };

    public static ValueAnimatorCompat create() {
        return factory.create();
    }

}
