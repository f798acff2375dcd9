package unnamed;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;

/** The divider attribute of a ListView: a color or a drawable. The divider height is kept. */
public class SkinDividerAttr extends SkinAttr {

    @Override
    public void apply(View view) {
        if (!(view instanceof ListView)) {
            return;
        }
        ListView listView = (ListView) view;
        // setDivider resets the height to the drawable's own height (none for a color).
        int dividerHeight = listView.getDividerHeight();
        if (RES_TYPE_NAME_COLOR.equals(attrValueTypeName)) {
            listView.setDivider(new ColorDrawable(SkinManager.getInstance().getColor(attrValueRefId)));
            listView.setDividerHeight(dividerHeight);
        } else if (RES_TYPE_NAME_DRAWABLE.equals(attrValueTypeName)) {
            listView.setDivider(SkinManager.getInstance().getDrawable(attrValueRefId));
            listView.setDividerHeight(dividerHeight);
        }
    }
}
