/*
 * Shows a grid of grade options fetched from GradeListApi, preceded by a full-width header and a
 * divider. initView sets up the grid and registers one binder per row data class. loadData then
 * fetches the list on an IO thread and, back on the main thread, builds the adapter list and gives
 * each item the shared click listener, which GradeAdapter invokes on tap.
 */
package com.vallenix.android.module.account.info;

import unnamed.R;


import com.bumptech.glide.Glide;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.blankj.utilcode.util.SizeUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.Analytics;
import unnamed.GradeListApi;
import unnamed.PayOrderSubscriber;
import unnamed.ItemBinder;

public class GradeFragment extends SingleOptionBaseFragment {

    @Override
    protected void initView() {
        super.initView();
        // The column count comes from an integer resource, so it can differ by configuration.
        final int spanCount = getResources().getInteger(R.integer.account_info_grade_span_count);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), spanCount);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                // header and divider take the whole row
                Object item = adapter.getItems().get(i);
                // Grade items take one cell each: with a span count of 3, the header and divider
                // each fill a row and grade items sit three to a row.
                if (item instanceof HeaderView.Data || item instanceof DividerView.DividerData) {
                    return spanCount;
                }
                return 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);

        // Binders are chosen by the row's class, so the three data types must stay distinct for
        // dispatch to work.
        adapter.register(HeaderView.Data.class, new HeaderView());
        adapter.register(DividerView.DividerData.class, new DividerView());
        adapter.register(InfoItem.class, new GradeAdapter());

        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        onLoadStart();
        // The request runs synchronously inside fromCallable on the IO scheduler; RxJava rejects a
        // null result, which then arrives at onError.
        Observable.fromCallable(() -> (List) new GradeListApi(1).syncCall(null))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PayOrderSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        bindItems((List<InfoItem>) o);
                    }

                    public void bindItems(List<InfoItem> infoItems) {
                        // The subscriber's own onNext still receives the raw list before the rows
                        // are built.
                        super.onNext(infoItems);
                        List<Object> items = new ArrayList<>();
                        // A fixed header marks this as step 1 of 4, followed by a 35 dp spacer.
                        items.add(new HeaderView.Data("完善个人信息\n知行将提供针对性服务和新人课程包", 1, 4));
                        items.add(new DividerView.DividerData(SizeUtils.dp2px(35.0F)));
                        for (InfoItem item : infoItems) {
                            // Every item gets the fragment's click listener so GradeAdapter can
                            // report taps back.
                            item.clickListener = itemClickListener;
                        }
                        // The loaded list is stored in the fragment's field and also appended
                        // after the header and divider.
                        items.addAll(GradeFragment.this.items = infoItems);
                        adapter.setItems(items);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Failure and completion are forwarded to the base class hooks.
                        onLoadError();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        onLoadComplete();
                    }
                });
    }

    @Override
    protected int getInfoType() {
        return 1;
    }

    static class GradeItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public ImageView selectedView;

        public GradeItemViewHolder(View itemView) {
            super(itemView);

            imageView = (ImageView) itemView.findViewById(R.id.info_grade_item_image);
            selectedView = (ImageView) itemView.findViewById(R.id.info_grade_item_selected);
        }
    }

    public static class GradeAdapter extends ItemBinder<InfoItem, RecyclerView.ViewHolder> {

        GradeAdapter() {
        }

        @NonNull
        @Override
        protected GradeItemViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup viewGroup) {
            View itemView = inflater.inflate(R.layout.info_grade_item_view, viewGroup, false);
            return new GradeItemViewHolder(itemView);
        }

        @Override
        protected void bindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull InfoItem infoItem) {
            bindGradeItem((GradeItemViewHolder) holder, infoItem);
        }

        /**
         * Glide loads the image from item.url; the check mark shows only for items whose selected
         * flag is true.
         */
        protected void bindGradeItem(@NonNull GradeItemViewHolder holder, @NonNull InfoItem item) {
            Glide.with(holder.itemView.getContext()).load(item.url).into(holder.imageView);
            holder.selectedView.setVisibility(item.selected ? View.VISIBLE : View.GONE);
            holder.itemView.setOnClickListener(v -> {
                // A tap logs analytics event 10030005 with the item name, then calls the listener
                // set in loadData.
                Analytics.logEventById(10030005L, new Object[]{"type", item.name});
                item.clickListener.call(item);
            });
        }
    }

}
