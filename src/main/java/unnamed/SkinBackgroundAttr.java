/*
 * Sets a view's background from the skin's current color or drawable for the resource id; any
 * other resource type leaves the view unchanged.
 */
package unnamed;

import android.view.View;

/** The background attribute: a color or a drawable. */
public class SkinBackgroundAttr extends SkinAttr {

    @Override
    public void apply(View view) {
        if (RES_TYPE_NAME_COLOR.equals(attrValueTypeName)) {
            view.setBackgroundColor(SkinManager.getInstance().getColor(attrValueRefId));
        } else if (RES_TYPE_NAME_DRAWABLE.equals(attrValueTypeName)) {
            view.setBackgroundDrawable(SkinManager.getInstance().getDrawable(attrValueRefId));
        }
    }
}
