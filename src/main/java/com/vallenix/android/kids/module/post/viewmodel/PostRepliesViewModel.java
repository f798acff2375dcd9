package com.vallenix.android.kids.module.post.viewmodel;

import com.vallenix.android.kids.module.post.data.CommentInfoVO;
import com.vallenix.kids.common.BaseViewModel;

import java.util.List;

import unnamed.q;

/**
 * Declares only a holder for a list of reply comments.
 */
public class PostRepliesViewModel extends BaseViewModel {

    private q<List<CommentInfoVO>> replies = new q<>();
}
