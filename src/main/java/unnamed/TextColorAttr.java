/*
 * Applies a skin text color to TextViews: for a color-typed attribute it sets the ColorStateList
 * that SkinManager resolves for the reference id.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

public class TextColorAttr extends SkinAttr {

    @Override
    public void apply(View view) {
        if (!(view instanceof TextView)) {
            return;
        }

        TextView textView = (TextView) view;
        if ("color".equals(attrValueTypeName)) {
            SkinLog.debug("attr1", "TextColorAttr");
            textView.setTextColor(SkinManager.getInstance().getColorStateList(attrValueRefId));
        }
    }
}
