package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Base of the list rows that bind one item each (feed, episode, lecture and shortcut rows).
 */
public class ItemViewHolder extends RecyclerView.ViewHolder {

    public ItemViewHolder(View itemView) {
        super(itemView);
    }
}
