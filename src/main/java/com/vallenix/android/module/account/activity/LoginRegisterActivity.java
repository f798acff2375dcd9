/*
 * Entry screen offering login or registration. Each button logs an analytics event and then opens
 * its route through Router. A long press on the logo shows the device id in a toast and copies it
 * to the clipboard. The destination routes sit in protected methods, so a subclass can change
 * them. A page-show event is logged on every onCreate.
 */
package com.vallenix.android.module.account.activity;

import unnamed.R;



import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.router.annotation.Route;

import unnamed.Analytics;
import unnamed.NetworkState;
import unnamed.Router;

@Route("/login_register")
public class LoginRegisterActivity extends BaseActivity {
    @BindView(R.id.btn_login)
    protected View btnLogin;
    @BindView(R.id.btn_register)
    protected View btnRegister;
    @BindView(R.id.logo)
    protected View logoImageView;

    @Override
    protected int getBackgroundResId() {
        return 0;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.portal_activity_login_register;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This assumes the view fields are bound by the time super.onCreate returns; otherwise
        // setting the listeners would throw a NullPointerException.
        bindClickListeners();
        Analytics.getInstance().trackEvent("initiate_page", "show", "");
    }

    /**
     * The empty body means this screen sets no status-bar color through this hook.
     */
    @Override
    protected void applyStatusBarColor() {
    }

    private void bindClickListeners() {
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.getInstance().trackEvent(asBaseActivity(), "fb_login_btn");
                startLoginPage();
            }
        });
        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.getInstance().trackEvent(asBaseActivity(), "fb_registered_btn");
                startRegisterPage();
            }
        });
        logoImageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                String deviceId = NetworkState.getInstance().getDeviceId();
                // The device id is put into a user-facing message, shown for Toast.LENGTH_LONG.
                String tip = String.format("设备号 %s 已经复制到粘贴板", deviceId);
                Toast.makeText(asBaseActivity(), tip, Toast.LENGTH_LONG).show();

                ClipboardManager cmb = (ClipboardManager) getBaseContext()
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip has an empty label. Returning true consumes the long press, so no
                // ordinary click follows it.
                cmb.setPrimaryClip(ClipData.newPlainText("", deviceId));
                return true;
            }
        });
    }

    /**
     * Protected so that subclasses can send the user to another login route.
     */
    protected void startLoginPage() {
        Router.getInstance().open(asBaseActivity(), "/login");
    }

    /**
     * Protected like startLoginPage, so a subclass can open another registration route.
     */
    protected void startRegisterPage() {
        Router.getInstance().open(asBaseActivity(), "/register/mobile");
    }
}
