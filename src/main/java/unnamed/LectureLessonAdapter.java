/*
 * Shows the lessons of the UserLectureExperience given to setExperience, one
 * LetterLessonViewHolder per lesson, and hands each row both its lesson and the whole experience.
 * setExperience does not notify the RecyclerView, so the caller has to call a notify method, or
 * set the experience before the list first lays out, for the rows to change.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.vallenix.module.kids.pronunciation.data.UserLectureExperience;
import com.vallenix.module.kids.pronunciation.data.UserLessonSummary;
import com.vallenix.module.kids.pronunciation.letter.LetterLessonViewHolder;

/**
 * The lessons of one letter or little lecture, one row each.
 */
public class LectureLessonAdapter extends RecyclerView.Adapter<LetterLessonViewHolder> {
    private UserLectureExperience experience;

    public void setExperience(UserLectureExperience experience) {
        this.experience = experience;
    }

    @Override
    public LetterLessonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LetterLessonViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.kids_letter_lecture_lesson_item, parent, false));
    }

    @Override
    public void onBindViewHolder(LetterLessonViewHolder holder, int position) {
        // The lesson list is read again on each bind, so it must not shrink between getItemCount
        // and binding without a notify.
        UserLessonSummary lesson = experience.getLessonList().get(position);
        holder.bindData(position, lesson, experience);
    }

    @Override
    public int getItemCount() {
        // A null experience or a null lesson list counts as empty, so no bind runs then.
        return experience == null || experience.getLessonList() == null ? 0 : experience.getLessonList().size();
    }
}
