/*
 * Lists an experience lecture in a RecyclerView: row 0 is the opening video, and each later row is
 * one lesson. Rows map to lessons by position minus one. A lesson row receives the next lesson, or
 * null for the last one.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vallenix.module.kids.pronunciation.data.UserLectureExperience;
import com.vallenix.module.kids.pronunciation.data.UserLessonSummary;
import com.vallenix.module.kids.pronunciation.lecture.viewholder.ExpLessonViewHolder;
import com.vallenix.module.kids.pronunciation.lecture.viewholder.ExpOpeningVodViewHolder;

import java.util.List;

/**
 * The path of an experience lecture: the opening-ceremony video first, then its lessons numbered
 * from 1. Each lesson item gets the next lesson to draw its arrow.
 */
public class ExperienceLessonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_OPENING_VOD = 0;
    private static final int TYPE_LESSON = 1;

    /**
     * Null until setData is called. The adapter then shows no rows at all.
     */
    private UserLectureExperience experience;

    public void setData(UserLectureExperience experience) {
        this.experience = experience;
        // Any new experience rebinds every row.
        notifyDataSetChanged();
    }

    private List<UserLessonSummary> lessons() {
        return experience == null ? null : experience.getLessonList();
    }

    @Override
    public int getItemCount() {
        if (experience == null) {
            return 0;
        }
        // The opening row is there even when the lesson list is null or empty, so the count is at
        // least 1 once data is set. For 3 lessons it is 4.
        return 1 + (lessons() == null ? 0 : lessons().size());
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_OPENING_VOD : TYPE_LESSON;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_OPENING_VOD) {
            View view = inflater.inflate(R.layout.lecture_detail_vod_item, parent, false);
            return new ExpOpeningVodViewHolder(view);
        }
        View view = inflater.inflate(R.layout.lecture_detail_unit_item, parent, false);
        return new ExpLessonViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ExpOpeningVodViewHolder) {
            ((ExpOpeningVodViewHolder) holder).bindOpeningVod(experience);
            return;
        }
        List<UserLessonSummary> list = lessons();
        int index = position - 1;
        // With 3 lessons, position 2 gets index 1 and lessons[2] as next. Position 3 gets index 2
        // and null as next, because it is the last lesson.
        UserLessonSummary next = index + 1 < list.size() ? list.get(index + 1) : null;
        ((ExpLessonViewHolder) holder).bindLesson(position, list.get(index), next, experience);
    }
}
