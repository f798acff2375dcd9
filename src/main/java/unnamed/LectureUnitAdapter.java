/*
 * Maps adapter positions onto one UserLecture: position 0 is the video row, and position p from 1
 * on is unit p - 1. setData swaps the lecture and redraws every row. With no lecture the list is
 * empty, and with a null unit list only the video row appears.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vallenix.module.kids.pronunciation.data.UserLecture;
import com.vallenix.module.kids.pronunciation.data.UserUnitSummary;
import com.vallenix.module.kids.pronunciation.lecture.viewholder.LevelOpeningVodViewHolder;
import com.vallenix.module.kids.pronunciation.lecture.viewholder.LevelUnitViewHolder;

import java.util.List;

/**
 * The path of a regular lecture: the opening-ceremony video first, then one item per unit in
 * the order the server lists them. Each unit item gets the next unit to draw its arrow.
 */
public class LectureUnitAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_OPENING_VOD = 0;
    private static final int TYPE_UNIT = 1;

    private UserLecture lecture;

    public void setData(UserLecture lecture) {
        this.lecture = lecture;
        notifyDataSetChanged();
    }

    private List<UserUnitSummary> units() {
        return lecture == null ? null : lecture.getUnitList();
    }

    @Override
    public int getItemCount() {
        if (lecture == null) {
            return 0;
        }
        // Counts the video row plus the units, so three units give four rows.
        return 1 + (units() == null ? 0 : units().size());
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on position, so onCreateViewHolder and onBindViewHolder follow the
        // same split.
        return position == 0 ? TYPE_OPENING_VOD : TYPE_UNIT;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_OPENING_VOD) {
            View view = inflater.inflate(R.layout.lecture_detail_vod_item, parent, false);
            return new LevelOpeningVodViewHolder(view);
        }
        View view = inflater.inflate(R.layout.lecture_detail_unit_item, parent, false);
        return new LevelUnitViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LevelOpeningVodViewHolder) {
            ((LevelOpeningVodViewHolder) holder).bindOpeningVod(lecture);
            return;
        }
        // The list is non-null here: with a null unit list the count is 1, so only position 0 is
        // ever bound.
        List<UserUnitSummary> list = units();
        int index = position - 1;
        // With three units, position 1 gives index 0 and next is unit 1. Position 3 gives index 2,
        // and since 3 is not less than 3, next is null for the last unit.
        UserUnitSummary next = index + 1 < list.size() ? list.get(index + 1) : null;
        ((LevelUnitViewHolder) holder).bindUnit(list.get(index), next, lecture);
    }
}
