/*
 * Attribute array and indices for reading ShapedImageView styled attributes; each constant is its
 * attribute's position in the array (stroke_width is 2), so the two must stay in the same order.
 */
package unnamed;

public final class ResourceIds2 {

    public static final class ShapedImageViewStyleable {
        public static final int[] ShapedImageView     = new int[]{
                R.attr.shape_mode, R.attr.round_radius, R.attr.stroke_width, R.attr.stroke_color
        };
        public static final int   ShapedImageView_round_radius = 1;
        public static final int   ShapedImageView_shape_mode   = 0;
        public static final int   ShapedImageView_stroke_color = 3;
        public static final int   ShapedImageView_stroke_width = 2;

    }

}
