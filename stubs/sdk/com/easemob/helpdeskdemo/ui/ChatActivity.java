// Stand-in for the help-desk module's com.easemob.helpdeskdemo.ui.ChatActivity (the Easemob
// help-desk SDK and its chat UI are not available). Opened through "/kefu/chat" with the
// "kefuName" and "user" parameters, it is a plain screen that shows the help-desk account name and
// connects to nothing.
package com.easemob.helpdeskdemo.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.Serializable;

public class ChatActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String kefuName = getIntent().getStringExtra("kefuName");
        if (kefuName != null) {
            setTitle(kefuName);
        }

        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(this);
        titleView.setGravity(Gravity.CENTER);
        titleView.setText(kefuName);
        content.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(content);
    }

    /**
     * The help-desk user the chat signs in as.
     */
    public static class User implements Serializable {

        private final String userName;
        private final String nickName;
        private final String password;

        public User(String userName, String nickName, String password) {
            this.userName = userName;
            this.nickName = nickName;
            this.password = password;
        }
    }
}
