package unnamed;

import android.view.View;

/**
 * One skinnable attribute of a view, as read from its layout: the attribute name and the resource
 * it refers to. apply re-reads that resource through SkinManager and sets it on the view.
 */
public abstract class SkinAttr {

    protected static final String RES_TYPE_NAME_COLOR = "color";
    protected static final String RES_TYPE_NAME_DRAWABLE = "drawable";

    /** Attribute name, e.g. background or textColor. */
    public String attrName;

    /** Id of the referenced resource. */
    public int attrValueRefId;

    /** Entry name of the referenced resource, e.g. app_exit_btn_background. */
    public String attrValueRefName;

    /** Type of the referenced resource, e.g. color or drawable. */
    public String attrValueTypeName;

    public abstract void apply(View view);

    @Override
    public String toString() {
        return "SkinAttr [attrName=" + attrName + ", attrValueRefId=" + attrValueRefId
                + ", attrValueRefName=" + attrValueRefName + ", attrValueTypeName=" + attrValueTypeName + "]";
    }
}
