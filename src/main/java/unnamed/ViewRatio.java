package unnamed;

import android.view.View;

/**
 * Decides a container's final size from its first measured size, for example to keep an aspect
 * ratio.
 */
public interface ViewRatio {

    /**
     * Returns the width and height measure specs for the second measure pass.
     */
    int[] getMeasureSpecs(View view);
}
