/*
 * Sets a list's selector from the skin's current resource; a color is wrapped in a ColorDrawable
 * because setSelector takes only a drawable.
 */
package unnamed;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AbsListView;

/** The listSelector attribute of a list: a color or a drawable. */
public class SkinSelectorAttr extends SkinAttr {

    @Override
    public void apply(View view) {
        // Views that are not lists are left as they are, since only AbsListView has a selector.
        if (!(view instanceof AbsListView)) {
            return;
        }
        AbsListView listView = (AbsListView) view;
        if (RES_TYPE_NAME_COLOR.equals(attrValueTypeName)) {
            listView.setSelector(new ColorDrawable(SkinManager.getInstance().getColor(attrValueRefId)));
        } else if (RES_TYPE_NAME_DRAWABLE.equals(attrValueTypeName)) {
            listView.setSelector(SkinManager.getInstance().getDrawable(attrValueRefId));
        }
    }
}
