/*
 * Maps a skin attribute name to its SkinAttr subclass and records the resource reference it points
 * at. isSupportedAttr accepts the same four names that createAttr handles, so callers can check a
 * name before creating.
 */
package unnamed;

public class AttrFactory {
    /**
     * Returns null for any name other than background, textColor, listSelector or divider,
     * including null, because each comparison calls equals on the literal.
     */
    public static SkinAttr createAttr(String attrName, int attrValueRefId, String attrValueRefName, String typeName) {
        SkinAttr attr = null;
        if  ("background".equals(attrName)) {
            attr = new SkinBackgroundAttr();
        } else if ("textColor".equals(attrName)) {
            attr = new TextColorAttr();
        } else if("listSelector".equals(attrName)) {
            attr = new SkinSelectorAttr();
        } else if ("divider".equals(attrName)) {
            attr = new SkinDividerAttr();
        }

        // Fields are copied only onto a created attribute, so an unsupported name yields null with
        // nothing set.
        if (attr != null) {
            attr.attrName = attrName;
            attr.attrValueRefId = attrValueRefId;
            attr.attrValueRefName = attrValueRefName;
            attr.attrValueTypeName = typeName;
        }
        return attr;
    }

    public static boolean isSupportedAttr(String attrName) {
        if  ("background".equals(attrName)) {
            return true;
        }
        if ("textColor".equals(attrName)) {
            return true;
        }
        if("listSelector".equals(attrName)) {
            return true;
        }
        if ("divider".equals(attrName)) {
            return true;
        }
        return false;
    }
}
