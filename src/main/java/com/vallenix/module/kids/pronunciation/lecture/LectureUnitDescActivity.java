/*
 * Displays a unit's HTML description in a WebView and logs a unit-introduction event with the
 * lecture and unit names. All three inputs arrive as request parameters of the route declared on
 * the class.
 */
package com.vallenix.module.kids.pronunciation.lecture;

import unnamed.R;



import android.os.Bundle;
import android.webkit.WebView;

import butterknife.BindView;

import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.router.annotation.Route;
import com.vallenix.kids.common.activity.KidsActivity;

import java.util.HashMap;
import java.util.Map;


@Route(value = {"/kids/pronunciation/unitDesc"})
public class LectureUnitDescActivity extends KidsActivity {
    @BindView(R.id.web_view)
    WebView webView;

    @BindView(R.id.title_bar)
    TitleBar titleBar;

    @RequestParam
    private String description;

    @RequestParam
    private String lectureName;

    @RequestParam
    private String unitName;

    @Override
    protected int getLayoutId() {
        return R.layout.kids_lecture_unit_desc_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The description string is loaded directly as page content with type text/html and the
        // UTF-8 charset.
        webView.loadData(description, "text/html; charset=UTF-8", null);

        // lectureName and unitName go into the event as received, so a parameter the route omitted
        // is logged as null.
        Map<String, String> prop= new HashMap<>();
        prop.put("基础课名称", lectureName);
        prop.put("单元名称", unitName);
        unnamed.Analytics.getInstance().onEvent(asBaseActivity(), "单元介绍", prop);
    }
}
