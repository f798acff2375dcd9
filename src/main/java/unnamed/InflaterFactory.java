/*
 * Hooks into inflation as a LayoutInflater.Factory. Tags without skin:enable get null back, so the
 * inflater builds them as usual. The others are built with the inflater's createView, and their
 * resource-referencing attributes become SkinAttrs. Each view with at least one such attribute is
 * kept as a SkinItem in this factory's list. It is skinned at once when SkinManager reports an
 * extended skin.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Layout factory of the skin support. A view whose layout tag says skin:enable="true" is created
 * here and its skinnable attributes (see AttrFactory) are remembered, so a loaded skin can
 * re-apply them. Every other view is left to the inflater.
 */
public class InflaterFactory implements LayoutInflater.Factory {

    /**
     * Attributes are looked up under this namespace URI, so layouts must bind their skin prefix to
     * it.
     */
    private static final String SKIN_NAMESPACE = "http://schemas.android.com/android/skin";
    private static final String ATTR_SKIN_ENABLE = "enable";

    private final List<SkinItem> skinItems = new ArrayList<SkinItem>();

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        if (!attrs.getAttributeBooleanValue(SKIN_NAMESPACE, ATTR_SKIN_ENABLE, false)) {
            return null;
        }
        View view = createView(context, name, attrs);
        if (view != null) {
            collectSkinAttrs(context, attrs, view);
        }
        return view;
    }

    private View createView(Context context, String name, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(context);
        try {
            // A bare tag name is a framework class: View and ViewStub are taken from android.view
            // and every other name from android.widget, so TextView becomes
            // android.widget.TextView. A dotted name is used as the full class name.
            if (name.indexOf('.') == -1) {
                String prefix = "View".equals(name) || "ViewStub".equals(name)
                        ? "android.view." : "android.widget.";
                return inflater.createView(name, prefix, attrs);
            }
            return inflater.createView(name, null, attrs);
        } catch (ClassNotFoundException | InflateException e) {
            // A view that can't be built is logged, and returning null leaves it to the inflater.
            LogUtils.e(e);
            return null;
        }
    }

    private void collectSkinAttrs(Context context, AttributeSet attrs, View view) {
        SkinItem item = new SkinItem();
        item.view = view;
        Resources res = context.getResources();
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            String attrName = attrs.getAttributeName(i);
            String attrValue = attrs.getAttributeValue(i);
            // Only supported names whose value is a resource reference are kept. Compiled layouts
            // give a reference as @ followed by the decimal id, so @123 yields id 123 below.
            if (!AttrFactory.isSupportedAttr(attrName) || attrValue == null || !attrValue.startsWith("@")) {
                continue;
            }
            try {
                int id = Integer.parseInt(attrValue.substring(1));
                SkinAttr attr = AttrFactory.createAttr(attrName, id,
                        res.getResourceEntryName(id), res.getResourceTypeName(id));
                if (attr != null) {
                    item.attrs.add(attr);
                }
            } catch (NumberFormatException | Resources.NotFoundException e) {
                // not a resource reference; nothing to re-skin
            }
        }
        // Views without any usable attribute are not kept.
        if (!item.attrs.isEmpty()) {
            skinItems.add(item);
            // The skin is applied at once so a view inflated while an extended skin is active
            // matches it.
            if (SkinManager.getInstance().isExtendSkin()) {
                item.apply();
            }
        }
    }
}
