/*
 * Base fragment for the account info screens: it starts loading once its activity is created and
 * provides two shared row binders for a multi-type RecyclerView adapter. Subclasses implement
 * loadData and call the empty onLoadStart, onLoadComplete and onLoadError hooks as their load
 * progresses. HeaderView renders a title with an index over a total, and DividerView renders a
 * spacer of a given height.
 */
package com.vallenix.android.module.account.info;

import unnamed.R;



import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallenix.android.common.data.BaseData;
import com.vallenix.android.common.fragment.FbFragment;

import java.util.ArrayList;
import java.util.List;

import unnamed.ItemBinder;
import unnamed.MultiItemAdapter;
import unnamed.Callback;

public abstract class BaseFragment extends FbFragment {

    /**
     * Not assigned in this class; a subclass must set both before its loading and binding code
     * uses them.
     */
    protected RecyclerView recyclerView;
    protected MultiItemAdapter adapter;

    /**
     * Last loaded info items, kept apart from the adapter's list, which also holds header and
     * divider rows.
     */
    protected List<InfoItem> items = new ArrayList<>();

    /**
     * Click handler that subclasses copy onto each loaded item; GradeAdapter calls it on tap.
     */
    protected Callback<InfoItem, Void> itemClickListener;

    public Callback<Void, Void> actionListener;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs each time the host activity finishes creation, so subclasses start their request
        // from here.
        loadData();
    }

    /**
     * These hooks do nothing by default; GradeFragment calls them around its request.
     */
    protected void onLoadStart() {

    }

    protected void onLoadComplete() {

    }

    protected void onLoadError() {

    }

    protected abstract void loadData();

    static class HeaderView extends ItemBinder<HeaderView.Data, RecyclerView.ViewHolder> {

        public HeaderView() {
        }

        @Override
        protected HeaderViewHolder createViewHolder(LayoutInflater inflater, ViewGroup viewGroup) {
            View itemView = inflater.inflate(R.layout.info_header_view, viewGroup, false);
            return new HeaderViewHolder(itemView);
        }

        @Override
        protected void bindViewHolder(RecyclerView.ViewHolder holder, Data data) {
            bindHeader((HeaderViewHolder) holder, data);
        }

        protected void bindHeader(HeaderViewHolder holder, Data data) {
            holder.titleView.setText(data.title);
            // Index and total go into separate views: index 1 and total 4 show "1" and "/4".
            holder.indexView.setText(data.index + "");
            holder.totalView.setText("/" + data.total);
        }

        public static class HeaderViewHolder extends RecyclerView.ViewHolder {
            public TextView titleView;
            public TextView indexView;
            public TextView totalView;

            public HeaderViewHolder(View itemView) {
                super(itemView);

                titleView = (TextView) itemView.findViewById(R.id.info_header_title);
                indexView = (TextView) itemView.findViewById(R.id.info_header_index);
                totalView = (TextView) itemView.findViewById(R.id.info_header_total);
            }
        }

        public static class Data extends BaseData {
            public String title;
            public int index;
            public int total;

            public Data(String title, int index, int total) {
                this.title = title;
                this.index = index;
                this.total = total;
            }
        }
    }

    static class DividerView extends ItemBinder<DividerView.DividerData, RecyclerView.ViewHolder> {

        @NonNull
        @Override
        protected DividerViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup viewGroup) {
            View itemView = inflater.inflate(R.layout.info_divider_view, viewGroup, false);
            return new DividerViewHolder(itemView);
        }

        @Override
        protected void bindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull DividerData data) {
            bindDivider((DividerViewHolder) holder, data);
        }

        protected void bindDivider(@NonNull DividerViewHolder holder, @NonNull DividerData data) {
            // dividerH is in pixels and is written straight into the existing layout params;
            // GradeFragment passes 35 dp converted to pixels.
            holder.dividerView.getLayoutParams().height = data.dividerH;
        }

        static class DividerViewHolder extends RecyclerView.ViewHolder {
            View dividerView;
            public DividerViewHolder(View itemView) {
                super(itemView);

                dividerView = itemView.findViewById(R.id.info_divider_view);
            }
        }

        static class DividerData extends BaseData {
            public int dividerH;

            public DividerData(int dividerH) {
                this.dividerH = dividerH;
            }
        }
    }
}
