/*
 * Finds the six child views of a word card by id and assigns them to the card's fields. A missing
 * or wrongly typed view throws, with the field name in the message. unbind nulls the same fields
 * and then the target, and a second call throws.
 */
package com.vallenix.module.kids.word.wordcard;

import unnamed.R;

import butterknife.internal.Utils;


import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.vallenix.android.kids.ui.StarScoreView;


public class WordCardView_ViewBinding<T extends WordCardView> implements Unbinder {
    protected T target;


    @UiThread
    public WordCardView_ViewBinding(T target, View source) {
        // Created when the card binds itself after inflation, so every id here must exist in the
        // inflated card layout.
        this.target = target;

        target.wordIndexView = Utils.findRequiredViewAsType(source, R.id.tv_word_index, "field 'wordIndexView'", TextView.class);
        target.wordTotalView = Utils.findRequiredViewAsType(source, R.id.tv_word_total, "field 'wordTotalView'", TextView.class);
        target.starScoreView = Utils.findRequiredViewAsType(source, R.id.star_score_view, "field 'starScoreView'", StarScoreView.class);
        target.ivWordPic = Utils.findRequiredViewAsType(source, R.id.iv_word_pic, "field 'ivWordPic'", ImageView.class);
        target.tvWordEn = Utils.findRequiredViewAsType(source, R.id.tv_word_en, "field 'tvWordEn'", TextView.class);
        target.tvWordCn = Utils.findRequiredViewAsType(source, R.id.tv_word_cn, "field 'tvWordCn'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.wordIndexView = null;
        target.wordTotalView = null;
        target.starScoreView = null;
        target.ivWordPic = null;
        target.tvWordEn = null;
        target.tvWordCn = null;

        this.target = null;
    }
}
