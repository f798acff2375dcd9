/*
 * Process-wide skin lookup. For an app resource id, it takes the resource's entry name and looks
 * up the same name and type in a separate skin package's Resources. When no skin is active or the
 * lookup fails, it falls back to the app's own resource. The skin is active only while
 * skinResources is set and defaultSkin is false, the same test that isExtendSkin reports.
 * getInstance creates the single instance lazily, and listeners are kept in a list without
 * duplicates.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

public class SkinManager {

    private static SkinManager instance;

    private static Object lock = new Object();

    private Context context;

    /**
     * Resources of the skin package; app resources are matched to it by entry name, not by id.
     */
    private Resources skinResources;

    /**
     * Package name passed to getIdentifier so that names resolve inside the skin package.
     */
    private String skinPackageName;

    private List<SkinChangeListener> listeners;

    private boolean defaultSkin = false;

    private SkinManager() {
        context = AppContextHolder.getInstance().getContext();
    }

    public boolean isExtendSkin() {
        return !defaultSkin && skinResources != null;
    }

    public static SkinManager getInstance() {
        // Double-checked creation: the outer check skips locking once an instance exists, and the
        // inner check under the lock stops two threads from each creating one.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new SkinManager();

                }
            }
        }
        return instance;
    }

    public void addListener(SkinChangeListener listener) {
        // The list is created on the first add, so removeListener must tolerate null.
        if (listeners == null) {
            listeners = new ArrayList<SkinChangeListener>();
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }

    }

    public void removeListener(SkinChangeListener listener) {
        if (listeners == null) return;
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    public int getColor(int resId) {
        // The app colour is read first so that it can be returned if the skin lookup fails.
        int trueColor = context.getResources().getColor(resId);
        if (skinResources == null || defaultSkin) {
            return trueColor;
        }
        String entryName = context.getResources().getResourceEntryName(resId);
        // getIdentifier returns 0 for a missing name, and getColor(0) then throws
        // NotFoundException, which is caught so the app colour is kept. For example, an app colour
        // named title is replaced by the skin's colour named title.
        int trueResId = skinResources.getIdentifier(entryName, "color", skinPackageName);
        try {
            trueColor = skinResources.getColor(trueResId);
        } catch (Resources.NotFoundException e) {
            LogUtils.logException(e);
        }
        return trueColor;
    }

    @SuppressLint("NewApi")
    public Drawable getDrawable(int resId) {
        Drawable trueDrawable = context.getResources().getDrawable(resId);

        if (skinResources == null || defaultSkin) {
            return trueDrawable;
        }
        String entryName = context.getResources().getResourceEntryName(resId);
        int trueResId = skinResources.getIdentifier(entryName, "drawable", skinPackageName);
        try {
            SkinLog.debug("ttgg", "SDK_INT = " + Build.VERSION.SDK_INT);
            // API levels below 22 use the one-argument getDrawable. Newer levels pass a null theme
            // to the two-argument form, which the lint suppression above covers.
            if (Build.VERSION.SDK_INT < 22) {
                trueDrawable = skinResources.getDrawable(trueResId);
            } else {
                trueDrawable = skinResources.getDrawable(trueResId, null);
            }
        } catch (Resources.NotFoundException e) {
            LogUtils.logException(e);
        }
        return trueDrawable;
    }

    public ColorStateList getColorStateList(int resId) {

        SkinLog.debug("attr1", "convertToColorStateList");

        ColorStateList tempColorList;
        // Same test as isExtendSkin, computed inline.
        boolean isExtendSkin = !(skinResources == null || defaultSkin);
        String entryName = context.getResources().getResourceEntryName(resId);
        SkinLog.debug("attr1", "resName = " + entryName);
        if (isExtendSkin) {
            SkinLog.debug("attr1", "isExtendSkin");
            int trueResId = skinResources.getIdentifier(entryName, "color", skinPackageName);
            SkinLog.debug("attr1", "trueResId = " + trueResId);


            // The skin package has no resource with this name, so the app's own list is used.
            if (trueResId == 0) {
                try {
                    return context.getResources().getColorStateList(resId);
                } catch (Resources.NotFoundException e) {
                    LogUtils.logException(e);
                    SkinLog.warn("resName = " + entryName + " NotFoundException : " + e.getMessage());
                }

            } else {
                try {
                    tempColorList = skinResources.getColorStateList(trueResId);
                    SkinLog.debug("attr1", "trueColorList = " + tempColorList);
                    return tempColorList;
                } catch (Resources.NotFoundException e) {
                    LogUtils.logException(e);
                    SkinLog.error("resName = " + entryName + " NotFoundException :" + e.getMessage());
                }
            }
        } else {
            try {
                return context.getResources().getColorStateList(resId);
            } catch (Resources.NotFoundException e) {
                LogUtils.logException(e);
                SkinLog.error("resName = " + entryName + " NotFoundException :" + e.getMessage());
            }
        }

        // Reached only when the chosen lookup threw. It builds a one-entry list from the app
        // colour, with a single state set that holds one 0 entry.
        int[][] dstStates = new int[1][1];
        return new ColorStateList(dstStates,
                new int[]{context.getResources().getColor(resId)});
    }

}
