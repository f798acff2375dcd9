/*
 * Edits the user's nickname. It prefills the input from the cached user, or from the route
 * parameter if that is empty, cut to 12 characters. On finish, an unchanged name just closes the
 * screen. Otherwise the name is validated, then NicknameUpdateRequest checks whether it is free,
 * and only then does UpdateSettingsApi save it. It then updates the cached user and finishes with
 * RESULT_OK.
 */
package com.vallenix.android.module.account.activity;

import unnamed.R;



import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.business.common.model.User;
import com.vallenix.android.common.fragment.dialog.FbProgressDialogFragment;
import com.vallenix.android.dialog.ProgressDialogFragment;
import com.vallenix.android.module.account.api.UpdateSettingsApi;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.router.annotation.Route;
import com.vallenix.android.ui.RichInputCell;
import com.vallenix.android.ui.bar.BackBar;

import unnamed.Analytics;
import unnamed.InputValidator;
import unnamed.NetworkUtils2;
import unnamed.NicknameUpdateRequest;
import unnamed.StringUtils2;
import unnamed.UiUtils;

@Route("/account/nick/edit")
public class NickEditActivity extends BaseActivity {
    /**
     * Optional title from the route; when it is empty the bar keeps its layout title.
     */
    @RequestParam
    private String title;
    /**
     * Used only when the cached user has no nickname.
     */
    @RequestParam
    private String nickName;
    @BindView(R.id.title_bar)
    BackBar titleBar;
    @BindView(R.id.input_nick)
    RichInputCell nickInput;
    @BindView(R.id.text_finish)
    View finishView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!StringUtils2.isEmpty(title)) {
            titleBar.setTitleText(title);
        }
        initNickInput();
    }

    private void initNickInput() {
        String nickname = NetworkUtils2.getInstance().getUser().getNickname();
        if (StringUtils2.isEmpty(nickname)) {
            nickname = nickName;
        }
        if (!TextUtils.isEmpty(nickname)) {
            // Longer names keep their first 12 characters, so a 15-character name is shown as
            // characters 0 to 11. Both branches make the same setInputText call.
            if (nickname.length() > 12) {
                nickname = nickname.substring(0, 12);
                nickInput.setInputText(nickname, true);
            } else {
                nickInput.setInputText(nickname, true);
            }
        }
        finishView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.getInstance().trackEvent(getBaseContext(), "fb_my_complete_add_username");
                submitNick();
            }
        });
    }

    private void submitNick() {
        final String input = nickInput.getInputText();

        // The input is compared with the cached nickname, not the trimmed prefill. When they are
        // equal the screen closes without calling setResult.
        if (input.equals(NetworkUtils2.getInstance().getUser().getNickname())) {
            finish();
            return;
        }
        // The validator gets the activity, so it can report its own error; this method just stops.
        if (!InputValidator.validateNickname(asBaseActivity(), input)) {
            return;
        }

        // The availability check reads the responses this way: no content means the name is taken,
        // and not found means it is free and can be saved.
        new NicknameUpdateRequest(input) {
            @Override
            protected void onNoContent() {
                UiUtils.showToast(R.string.tip_nick_conflict);
            }

            @Override
            protected void onNotFound() {
                updateNickname(input);
            }
        }.call(asBaseActivity());
    }


    private void updateNickname(final String nickname) {
        new UpdateSettingsApi(nickname) {
            @Override
            protected void onSuccess(ApiResult result) {
                // Delegates to handleResult, which makes the base onSuccess call itself.
                handleResult(result);
            }

            @Override
            protected Class<? extends FbProgressDialogFragment> getLoadingDialogClass() {
                // Supplies the "saving" progress dialog shown while the request runs.
                return SavingUserInfoDialog.class;
            }

            protected void handleResult(ApiResult result) {
                // The base onSuccess still runs first, even though the override moved the work
                // here.
                super.onSuccess(result);
                UiUtils.showToast(asBaseActivity(), R.string.tip_user_info_save_success);
                // A null result skips the cache update, but the screen still finishes with
                // RESULT_OK.
                if (null != result) {
                    final User user = NetworkUtils2.getInstance().getUser();
                    // The cached user is changed and then stored again with setUser, so later
                    // getUser calls see the new name.
                    user.setNickname(result.nickname);
                    NetworkUtils2.getInstance().setUser(user);
                }
                NickEditActivity.this.setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            protected void onForbidden() {
                UiUtils.showToast(R.string.tip_nick_forbidden);
            }

            @Override
            protected void onConflict() {
                UiUtils.showToast(R.string.tip_nick_conflict);
            }
        }.call(asBaseActivity());
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.profile_activity_nick_edit;
    }

    /**
     * Progress dialog whose message comes from the tip_user_info_saving string resource.
     */
    public static class SavingUserInfoDialog extends ProgressDialogFragment {
        @Override
        protected String getMessage() {
            return getString(R.string.tip_user_info_saving);
        }
    }
}
