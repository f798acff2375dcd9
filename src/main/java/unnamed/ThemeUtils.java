package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.vallenix.android.common.theme.ThemePlugin;

/**
 * Resolves resources for the current theme. A themed resource has the same name plus the theme's
 * suffix ("bg" and "bg_night"); when no such resource exists the original id is used.
 */
public class ThemeUtils {

    /**
     * True when the page that owns the context takes part in theming.
     */
    public static boolean isThemeEnable(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Themeable) {
                return ((Themeable) context).isThemeEnable();
            }
            if (context instanceof Activity) {
                return false;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return false;
    }

    public static int getThemeResId(Context context, int id) {
        return getThemeResId(context, currentTheme(), id);
    }

    public static int getThemeResId(Context context, ThemePlugin.THEME theme, int id) {
        if (id == 0 || theme == null || !theme.hasResPrefix()) {
            return id;
        }
        Resources res = context.getResources();
        try {
            String name = theme.formatResName(res.getResourceEntryName(id));
            int themed = res.getIdentifier(name, res.getResourceTypeName(id), res.getResourcePackageName(id));
            return themed != 0 ? themed : id;
        } catch (Resources.NotFoundException e) {
            return id;
        }
    }

    /**
     * Like getThemeResId, but a color id may also be replaced by a themed drawable of that name.
     */
    public static int getThemeResIdAlt(Context context, ThemePlugin.THEME theme, int id) {
        int resId = getThemeResId(context, theme, id);
        if (resId != id || theme == null || !theme.hasResPrefix()) {
            return resId;
        }
        Resources res = context.getResources();
        try {
            String name = theme.formatResName(res.getResourceEntryName(id));
            int themed = res.getIdentifier(name, "drawable", res.getResourcePackageName(id));
            return themed != 0 ? themed : id;
        } catch (Resources.NotFoundException e) {
            return id;
        }
    }

    public static int getColor(Context context, int id) {
        return getThemeColor(context, currentTheme(), id);
    }

    public static int getThemeColor(Context context, ThemePlugin.THEME theme, int id) {
        return context.getResources().getColor(getThemeResId(context, theme, id));
    }

    public static Drawable getDrawable(Context context, int id) {
        return context.getResources().getDrawable(getThemeResId(context, id));
    }

    /**
     * Inserts the theme suffix before the file extension of the url's last path segment.
     */
    public static String getThemeUrl(Context context, ThemePlugin.THEME theme, String url) {
        if (TextUtils.isEmpty(url) || theme == null || !theme.hasResPrefix()) {
            return url;
        }
        int query = url.indexOf('?');
        String path = query < 0 ? url : url.substring(0, query);
        String rest = query < 0 ? "" : url.substring(query);
        int slash = path.lastIndexOf('/');
        int dot = path.lastIndexOf('.');
        if (dot > slash) {
            return theme.formatResName(path.substring(0, dot)) + path.substring(dot) + rest;
        }
        return theme.formatResName(path) + rest;
    }

    /**
     * Applies the theme again to every Themeable view in the tree.
     */
    public static void refreshView(View view) {
        if (view == null) {
            return;
        }
        if (view instanceof Themeable && ((Themeable) view).isThemeEnable()) {
            ((Themeable) view).applyTheme();
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                refreshView(group.getChildAt(i));
            }
        }
    }

    public static void refreshDialogWindow(Context context, Dialog dialog) {
        if (dialog != null && dialog.getWindow() != null) {
            refreshView(dialog.getWindow().getDecorView());
        }
    }

    private static ThemePlugin.THEME currentTheme() {
        return ThemeManager.getInstance().getSettings().getTheme();
    }
}
