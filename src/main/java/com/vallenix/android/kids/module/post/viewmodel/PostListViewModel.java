package com.vallenix.android.kids.module.post.viewmodel;

import com.vallenix.android.kids.module.post.data.ArticleSummaryVO;
import com.vallenix.kids.common.BaseViewModel;

import java.util.List;

import unnamed.q;

/**
 * Declares only a holder for a list of article summaries.
 */
public class PostListViewModel extends BaseViewModel {

    private q<List<ArticleSummaryVO>> articles = new q<>();

}
