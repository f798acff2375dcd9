/*
 * Turns PagingAdapter load requests into ExpertCoursesViewModel.loadMore calls, passing the
 * refresh flag through unchanged.
 */
package unnamed;

import com.vallenix.module.kids.expert.courses.ExpertCoursesViewModel;

public final class ExpertCoursesLoadingCallback implements PagingAdapter.LoadingListener {

    private final ExpertCoursesViewModel model;

    private ExpertCoursesLoadingCallback(ExpertCoursesViewModel model) {
        this.model = model;
    }

    /**
     * Returns the interface type so callers depend only on LoadingListener.
     */
    public static PagingAdapter.LoadingListener of(ExpertCoursesViewModel model) {
        return new ExpertCoursesLoadingCallback(model);
    }

    @Override
    public void load(boolean isRefresh) {
        model.loadMore(isRefresh);
    }
}
