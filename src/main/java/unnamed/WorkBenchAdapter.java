/*
 * Shows the corrector's comments as paged rows: PagingAdapter supplies the items and the loading
 * callbacks, and this class inflates each row from the work bench layout and binds it with its
 * item, its position and the total the caller last set.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.vallenix.android.kids.R;
import com.vallenix.android.kids.module.post.data.CorrectorCommentInfoVO;
import com.vallenix.android.kids.module.post.work.WorkBenchViewHolder;

/**
 * The corrector's comments; the first row also shows how many there are in all.
 */
public class WorkBenchAdapter extends PagingAdapter<CorrectorCommentInfoVO, WorkBenchViewHolder> {

    /**
     * Stays 0 until setTotal runs; each row reads it only when it is bound.
     */
    private int total;

    public WorkBenchAdapter(PagingAdapter.LoadingListener loadingListener) {
        super(loadingListener);
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    @Override
    protected WorkBenchViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the list adds the row view itself; inflating with true
        // would attach it twice.
        return new WorkBenchViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.work_bench_view_holder, parent, false));
    }

    @Override
    protected void bindItemViewHolder(@NonNull WorkBenchViewHolder holder, int position) {
        // A row bound before setTotal keeps the old total until it is bound again.
        holder.bind(getItem(position), position, total);
    }
}
