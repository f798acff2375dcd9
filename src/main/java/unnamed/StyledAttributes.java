/*
 * Wraps the TypedArray that obtainStyledAttributes returns for one attribute set and styleable
 * array, reading values from it until recycle is called. Drawables with a resource id are loaded
 * through AppCompatResources; others come from the TypedArray itself.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.RestrictTo;
import android.support.v7.content.res.AppCompatResources;
import android.util.AttributeSet;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class StyledAttributes {

    private final Context context;
    private final TypedArray typedArray;

    public static StyledAttributes obtain(Context context, AttributeSet set, int styles[]) {
        TypedArray typedArray = context.obtainStyledAttributes(set, styles);
        return new StyledAttributes(context, typedArray);
    }

    private StyledAttributes(Context context, TypedArray typedArray) {
        this.context = context;
        this.typedArray = typedArray;
    }

    public Drawable getDrawable(int index) {
        if (typedArray.hasValue(index)) {
            // A resource id of 0 means the value is not a resource reference, such as a raw
            // colour, so it falls through to the TypedArray.
            final int id = typedArray.getResourceId(index, 0);
            if (id != 0) {
                // AppCompatResources can inflate vector drawables on older platforms, which
                // TypedArray.getDrawable cannot.
                return AppCompatResources.getDrawable(context, id);
            }
        }
        return typedArray.getDrawable(index);
    }

    public CharSequence getText(int index) {
        return typedArray.getText(index);
    }

    public int getResourceId(int index, int defValue) {
        return typedArray.getResourceId(index, defValue);
    }

    public void recycle() {
        // Returns the array to the system; no getter may be called afterwards.
        typedArray.recycle();
    }

}
