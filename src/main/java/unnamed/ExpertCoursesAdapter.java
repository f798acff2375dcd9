/*
 * Shows expert courses through PagingAdapter. New data arrives through onCoursesChanged, and each
 * row gets an ExpertCourseViewHolder inflated from the course item layout.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.vallenix.module.kids.expert.courses.ExpertCourseViewHolder;
import com.vallenix.module.kids.expert.data.ExpertCourse;

/**
 * The expert course list: one card per course, with the paging footer below.
 */
public class ExpertCoursesAdapter extends PagingAdapter<ExpertCourse, ExpertCourseViewHolder> {

    public ExpertCoursesAdapter(PagingAdapter.LoadingListener loadingListener) {
        super(loadingListener);
    }

    /**
     * Hands the whole data set to PagingAdapter.setData, which owns how the rows are then
     * refreshed.
     */
    public void onCoursesChanged(ThreePartData<ExpertCourse> courses) {
        setData(courses);
    }

    @Override
    protected ExpertCourseViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ExpertCourseViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.kids_expert_course_list_item, parent, false));
    }

    @Override
    protected void bindItemViewHolder(@NonNull ExpertCourseViewHolder holder, int position) {
        // The position goes to the card along with its course.
        holder.bindCourse(getItem(position), position);
    }
}
