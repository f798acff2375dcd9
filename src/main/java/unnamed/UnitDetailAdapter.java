/*
 * Lists the lessons of a UserUnit. Each lesson gets an inflated lecture item, bound with its
 * index, the lesson and the whole unit.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vallenix.module.kids.pronunciation.data.UserUnit;
import com.vallenix.module.kids.pronunciation.lecture.viewholder.UnitDetailItemViewHolder;

/**
 * The lessons of one unit, one item each, in the order of the unit's lesson list.
 */
public class UnitDetailAdapter extends RecyclerView.Adapter<UnitDetailItemViewHolder> {

    private UserUnit unit;

    public void setUnit(UserUnit unit) {
        // Every new unit, null included, triggers a full redraw of the list.
        this.unit = unit;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // No unit, or a unit without a lesson list, shows zero items rather than failing.
        if (unit == null || unit.getLessonList() == null) {
            return 0;
        }
        return unit.getLessonList().size();
    }

    @NonNull
    @Override
    public UnitDetailItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lecture_unit_detail_item, parent, false);
        return new UnitDetailItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull UnitDetailItemViewHolder holder, int position) {
        // Relies on getItemCount having counted this same lesson list, so the position is within
        // its bounds.
        holder.bind(position, unit.getLessonList().get(position), unit);
    }
}
