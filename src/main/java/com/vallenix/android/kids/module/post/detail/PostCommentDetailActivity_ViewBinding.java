/*
 * Fills the activity's five view fields by id from the inflated layout and clears them again on
 * unbind.
 */
package com.vallenix.android.kids.module.post.detail;

import butterknife.internal.Utils;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.easemob.helpdeskdemo.R;
import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.common.ui.loadmore.ListViewWithLoadMore;
import com.vallenix.android.kids.ui.KidsLoadingView;


public class PostCommentDetailActivity_ViewBinding<T extends PostCommentDetailActivity> implements Unbinder {
    protected T target;

    @UiThread
    public PostCommentDetailActivity_ViewBinding(T target, View source) {
        this.target = target;

        // The trailing numbers are the resolved values of the R.id constants passed on each line.
        target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", TitleBar.class);  // 2131756163
        target.inputView = Utils.findRequiredViewAsType(source, R.id.input_view, "field 'inputView'", PostInputView.class);  // 2131756164
        target.inputviewMask = Utils.findRequiredView(source, R.id.inputview_mask, "field 'inputviewMask'");  // 2131756166
        target.commentListView = Utils.findRequiredViewAsType(source, R.id.comment_list_view, "field 'commentListView'", ListViewWithLoadMore.class);  // 2131756165
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_default, "field 'loadingView'", KidsLoadingView.class);  // 2131755747
    }

    /**
     * Releases the activity's view references; a second call throws because target is already
     * null.
     */
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.titlebar = null;
        target.inputView = null;
        target.inputviewMask = null;
        target.commentListView = null;
        target.loadingView = null;

        this.target = null;
    }
}
