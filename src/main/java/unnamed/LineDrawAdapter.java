package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vallenix.android.kids.module.linedraw.LineDraw;
import com.vallenix.android.kids.module.linedraw.LineDrawViewHolder;

/**
 * Rows of the line-drawing list: each row is a LineDrawViewHolder kept as its view's tag, bound
 * with the row's position and the number of drawings (the last row hides its divider).
 */
public class LineDrawAdapter extends BaseListAdapter<LineDraw> {

    public LineDrawAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.line_draw_item;
    }

    @Override
    protected View createView(LayoutInflater inflater, View convertView, ViewGroup parent) {
        View view = super.createView(inflater, convertView, parent);
        view.setTag(new LineDrawViewHolder(view));
        return view;
    }

    @Override
    protected void bindView(int position, View view) {
        ((LineDrawViewHolder) view.getTag()).bind(getItem(position), position, getCount());
    }

    /**
     * The number of drawings held, which is also the start of the next page.
     */
    public int getDataCount() {
        return getCount();
    }
}
