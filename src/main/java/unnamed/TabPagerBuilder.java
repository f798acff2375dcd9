/*
 * Collects tab titles and fragment classes, in the order they are added, for a TabPagerAdapter to
 * build pages from. The Context given to with is used only to turn string resource ids into
 * titles. Calls to add return the builder so they chain.
 */
package unnamed;

import android.content.Context;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the tabs of a TabPagerAdapter: each a title and the fragment class shown under it.
 */
public class TabPagerBuilder {

    public static class Tab {
        final CharSequence title;
        final Class<? extends Fragment> fragmentClass;

        Tab(CharSequence title, Class<? extends Fragment> fragmentClass) {
            this.title = title;
            this.fragmentClass = fragmentClass;
        }
    }

    private final Context context;
    private final List<Tab> tabs = new ArrayList<>();

    private TabPagerBuilder(Context context) {
        this.context = context;
    }

    public static TabPagerBuilder with(Context context) {
        return new TabPagerBuilder(context);
    }

    public TabPagerBuilder add(int titleResId, Class<? extends Fragment> fragmentClass) {
        return add(context.getString(titleResId), fragmentClass);
    }

    public TabPagerBuilder add(CharSequence title, Class<? extends Fragment> fragmentClass) {
        tabs.add(new Tab(title, fragmentClass));
        return this;
    }

    public List<Tab> build() {
        // Returns a new list on each call, so tabs added after build leave lists already returned
        // unchanged. The Tab objects themselves are shared.
        return new ArrayList<>(tabs);
    }
}
