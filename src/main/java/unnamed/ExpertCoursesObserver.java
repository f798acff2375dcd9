/*
 * Forwards each LiveData change to the adapter's onCoursesChanged, casting the value to
 * ThreePartData; a value of any other type throws ClassCastException.
 */
package unnamed;

import android.arch.lifecycle.Observer;

public final class ExpertCoursesObserver implements Observer {

    private final ExpertCoursesAdapter adapter;

    private ExpertCoursesObserver(ExpertCoursesAdapter adapter) {
        this.adapter = adapter;
    }

    public static Observer of(ExpertCoursesAdapter adapter) {
        return new ExpertCoursesObserver(adapter);
    }

    @Override
    public void onChanged(Object t) {
        adapter.onCoursesChanged((ThreePartData) t);
    }
}
