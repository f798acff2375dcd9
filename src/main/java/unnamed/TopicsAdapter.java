/*
 * Shows the detail entries of one RecommendInfo as SelectTopicViewholder items, one per entry, in
 * list order.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.vallenix.android.kids.app.data.RecommendDetail;
import com.vallenix.android.kids.app.data.RecommendInfo;
import com.vallenix.android.kids.module.post.viewholder.SelectTopicViewholder;

import java.util.Collections;
import java.util.List;

/**
 * The topic cards of one recommendation group.
 */
public class TopicsAdapter extends RecyclerView.Adapter<SelectTopicViewholder> {

    private List<RecommendDetail> topics = Collections.emptyList();

    public void setData(RecommendInfo info) {
        // A null info and a null list both leave an empty list, so getItemCount and binding never
        // see null. A non-null list is kept as it is, not copied here.
        List<RecommendDetail> list = info == null ? null : info.getRecommendDetailList();
        topics = list == null ? Collections.<RecommendDetail>emptyList() : list;
    }

    @NonNull
    @Override
    public SelectTopicViewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SelectTopicViewholder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull SelectTopicViewholder holder, int position) {
        // Passes the position as well as the entry, so the holder knows its index in the group.
        holder.bindData(topics.get(position), position);
    }

    @Override
    public int getItemCount() {
        return topics.size();
    }
}
