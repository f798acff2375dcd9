/*
 * Declares a LiveData holder for a list of article summaries on top of BaseViewModel and adds no
 * methods of its own.
 */
package com.vallenix.android.kids.module.post.viewmodel;

import android.arch.lifecycle.MutableLiveData;

import com.vallenix.android.kids.module.post.data.ArticleSummaryVO;
import com.vallenix.kids.common.BaseViewModel;

import java.util.List;


public class PostListViewModel extends BaseViewModel {

    private MutableLiveData<List<ArticleSummaryVO>> articles = new MutableLiveData<>();

}
