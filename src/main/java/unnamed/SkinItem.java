/*
 * Pairs a view with the skin attributes to apply to it. apply calls each attribute's apply on the
 * view in list order and does nothing when the list is empty.
 */
package unnamed;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class SkinItem {

    public View view;

    public List<SkinAttr> attrs = new ArrayList<SkinAttr>();

    public void apply() {
        if (CollectionUtils.isEmpty(attrs)) {
            return;
        }
        for (SkinAttr skinAttr : attrs) {
            skinAttr.apply(view);
        }
    }

    public void reset(){
        if (CollectionUtils.isEmpty(attrs)) {
            return;
        }
        for (SkinAttr skinAttr : attrs) {
        }
    }
    @Override
    public String toString() {
        return "SkinItem [view=" + view.getClass().getSimpleName() + ", attrs=" + attrs + "]";
    }

}
