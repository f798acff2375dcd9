/*
 * Holds its own copy of the card list, so later changes to the list passed to setData don't alter
 * the rows; a null list clears them. Each card is bound with its position, the total count and the
 * theme name.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.vallenix.android.kids.app.data.UserLectureSummary;
import com.vallenix.android.kids.module.lectures.MyLectureViewholder;

import java.util.ArrayList;
import java.util.List;

/**
 * The lecture cards of one theme. setData replaces the cards and the theme name their clicks
 * report.
 */
public class MyLectureAdapter extends RecyclerView.Adapter<MyLectureViewholder> {

    private final List<UserLectureSummary> items = new ArrayList<>();
    private String categoryName;

    public void setData(String categoryName, List<UserLectureSummary> list) {
        this.categoryName = categoryName;
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public MyLectureViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyLectureViewholder(parent);
    }

    @Override
    public void onBindViewHolder(MyLectureViewholder holder, int position) {
        // items.size() is read at bind time, so every row sees the count of the current data.
        holder.bindData(items.get(position), position, items.size(), categoryName);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
