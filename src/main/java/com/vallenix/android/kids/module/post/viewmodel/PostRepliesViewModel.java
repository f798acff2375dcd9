/*
 * Declares a LiveData holder for a list of comments on top of BaseViewModel and adds no methods of
 * its own.
 */
package com.vallenix.android.kids.module.post.viewmodel;

import android.arch.lifecycle.MutableLiveData;

import com.vallenix.android.kids.module.post.data.CommentInfoVO;
import com.vallenix.kids.common.BaseViewModel;

import java.util.List;


public class PostRepliesViewModel extends BaseViewModel {

    private MutableLiveData<List<CommentInfoVO>> replies = new MutableLiveData<>();
}
