package unnamed;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.vallenix.android.kids.module.home.data.Lecture;
import com.vallenix.android.kids.module.home.viewholder.LectureViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The lecture cards of one course page (courseType 0 bought, 1 featured) for the selected theme.
 * A card opens by its lecture's group, so the page and theme change nothing in the rows.
 */
public class LectureListAdapter extends RecyclerView.Adapter<LectureViewHolder> {
    private final List<Lecture> lectures = new ArrayList<>();

    public LectureListAdapter(int courseType) {
    }

    /**
     * Shows the lectures of the theme; a null list shows none.
     */
    public void update(String themeName, List<Lecture> lectures) {
        this.lectures.clear();
        if (lectures != null) {
            this.lectures.addAll(lectures);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public LectureViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LectureViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.kids_home_lecture_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull LectureViewHolder holder, int position) {
        holder.bind(lectures.get(position), position);
    }

    @Override
    public int getItemCount() {
        return lectures.size();
    }
}
