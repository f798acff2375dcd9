/*
 * Handles an incoming link by passing the intent's data URI to the app router. It shows a toast
 * with the URI when no page matches, and finishes in every case, even without a URI.
 */
package com.vallenix.android.kids;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.vallenix.kids.common.activity.KidsActivity;

import unnamed.UiUtils;
import unnamed.Router;

public class Web2AppActivity extends KidsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        Uri uri = intent.getData();
        if (uri != null) {
            if (!Router.getInstance().open(this, uri.toString())) {
                UiUtils.showToast("未找到相应此地址的页面：" + uri);
            }
        }
        finish();
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }
}
