/*
 * Shows a form to create or edit a child's profile (name, birthday, gender and avatar) and submits
 * it as a multipart request. onCreate calls takePhoto, which styles the title bar, wires the
 * birthday field and the right-hand title button, and prefills the form from the optional child
 * parameter. The birthday field opens a date picker through launchCamera, and the avatar opens a
 * pick menu whose result arrives in onImagePicked. The title button runs pickFromAlbum, which
 * validates and uploads. After a successful upload, launchAlbumPicker reloads the child data, and
 * the activity finishes when that data arrives.
 */
package com.vallenix.android.kids.module.portal;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.TimePickerView;
import com.easemob.helpdeskdemo.R;
import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.kids.module.home.ChildViewModel;
import com.vallenix.android.retrofit.data.BaseRsp;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.router.annotation.Route;
import com.vallenix.android.ui.bar.BackAndFinishBar;
import com.vallenix.kids.common.activity.BaseSelectPicActivity;
import com.vallenix.kids.common.data.ChildBean;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import unnamed.Analytics;
import unnamed.ApiServiceProvider;
import unnamed.ApiSubscriber;
import unnamed.ImageLoadHelper;
import unnamed.KeyboardUtils;
import unnamed.NetworkUtils2;
import unnamed.Router;
import unnamed.UiUtils;
import unnamed.SharedViewModels;

@Route("/userEdit")
public class AddChildActivity extends BaseSelectPicActivity implements View.OnClickListener {
    /**
     * The child to edit, supplied by the router. Null means a new child is being added, and the
     * form starts empty.
     */
    @RequestParam
    protected ChildBean child;
    /**
     * Marks who opened the screen. When it is null, finishing also opens the main screen.
     */
    @RequestParam
    protected String from;

    @BindView(R.id.scan_title_bar)
    BackAndFinishBar titleBar;
    @BindView(R.id.pick_pic_iv)
    ImageView picIv;
    @BindView(R.id.photo_bg_iv)
    ImageView picMaskIv;
    @BindView(R.id.name_et)
    EditText nameEt;
    @BindView(R.id.birthday_et)
    EditText birthdayEt;
    @BindView(R.id.girl_btn)
    RadioButton girlBtn;
    @BindView(R.id.boy_btn)
    RadioButton boyBtn;
    @BindView(R.id.info_tv)
    TextView infoTv;

    private TimePickerView datePicker;
    /**
     * The selected birthday. It stays null until fillForm or the date picker sets it, and
     * pickFromAlbum refuses to submit while it is null.
     */
    private Date birthday;
    /**
     * The picked avatar image. While it is null, the upload omits the avatar part.
     */
    private File avatarFile;

    @Override
    protected int getLayoutResId() {
        return 2130968616;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        takePhoto();

        Analytics.getInstance().logEvent(this, "信息完善页面展示");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void takePhoto() {
        titleBar.getRightView().setVisibility(View.VISIBLE);
        titleBar.setRightText("完成");
        titleBar.setLeftIconDrawable(getResources().getDrawable(2130837945));
        ((TextView) titleBar.getTitleView()).setTextColor(getResources().getColor(R.color.black_default));
        ((TextView) titleBar.getRightView()).setTextColor(getResources().getColor(R.color.black_default));
        titleBar.findViewById(R.id.back_and_finish_bar).setBackgroundColor(
                getResources().getColor(2131624279));
        // The right-hand title text acts as the submit button: it hides the keyboard, then runs
        // the validation and upload in pickFromAlbum.
        titleBar.getRightView().setOnClickListener(view -> {
            KeyboardUtils.hideSoftInput(AddChildActivity.this, view);
            pickFromAlbum();
        });

        birthdayEt.setOnClickListener(this);
        Glide.with(this)
                .load(getResources().getDrawable(2130837600))
                .apply(ImageLoadHelper.avatarOptions())
                .into(picMaskIv);

        // This runs last, so the views are already bound and styled before they are filled.
        fillForm(child);
    }

    private void fillForm(ChildBean child) {
        // With no child, only a default avatar is shown, and name, birthday and gender stay empty.
        if (child == null) {
            Glide.with(this)
                    .load(getResources().getDrawable(2130837990))
                    .apply(ImageLoadHelper.avatarOptions())
                    .into(picIv);
            return;
        }
        nameEt.setText(child.getNickName());
        // The stored birthday is in seconds. Multiplying by 1000L in long arithmetic gives
        // milliseconds, e.g. 1,500,000,000 becomes 1,500,000,000,000.
        setBirthday(new Date(child.getBirthday() * 1000L));
        // Gender 1 checks the boy button, and every other value checks the girl button.
        boyBtn.setChecked(child.getGender() == 1);
        girlBtn.setChecked(child.getGender() != 1);
        Glide.with(this)
                .load(child.getAvatar())
                .apply(ImageLoadHelper.avatarOptions())
                .into(picIv);
    }

    @Override
    @OnClick
    public void onClick(View v) {
        KeyboardUtils.hideSoftInput(AddChildActivity.this, v);
        switch (v.getId()) {
            case R.id.pick_pic_iv:
                onPicClick(v);
                break;
            case R.id.birthday_et:
                launchCamera();
                break;
        }
    }

    private void onPicClick(View v) {
        showPickMenu(v);
    }

    @Override
    public void onImagePicked(String path) {
        avatarFile = new File(path);
        // Both memory and disk caching are skipped, so Glide reads the file itself instead of a
        // cached copy of an earlier image.
        Glide.with(this)
                .load(avatarFile)
                .apply(ImageLoadHelper.avatarOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE))
                .into(picIv);
    }

    private void launchCamera() {
        // The picker opens on the current birthday, or two years back when no birthday is set.
        Calendar selected = Calendar.getInstance();
        if (birthday != null) {
            selected.setTime(birthday);
        } else {
            // default to two years (730 days) ago
            selected.setTime(new Date(System.currentTimeMillis() - 63072000000L));
        }
        Calendar minDate = Calendar.getInstance();
        Calendar maxDate = Calendar.getInstance();
        // The allowed range runs from 1 January 1970 (months are zero-based) up to the current
        // moment, so a future date cannot be chosen.
        minDate.set(1970, 0, 1);

        // A fresh picker is built on every click, and its callback stores the chosen date through
        // setBirthday.
        datePicker = new TimePickerView.Builder(this, (date, v) -> setBirthday(date))
                .setRangDate(minDate, maxDate).isCenterLabel(false)
                .setType(TimePickerView.Type.YEAR_MONTH_DAY).build();

        datePicker.setDate(selected);
        datePicker.show();
    }

    private void setBirthday(Date date) {
        birthday = date;
        // The date is formatted as year-month-day, e.g. 2 March 2020 shows as 2020-03-02.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String dateStr = df.format(birthday);
        birthdayEt.setText(dateStr);
    }

    private void pickFromAlbum() {
        String name = nameEt.getText().toString();
        // The name is checked before the birthday. When a check fails, that field's hint text is
        // shown as the toast and nothing is sent.
        if (TextUtils.isEmpty(name)) {
            UiUtils.showToast(nameEt.getHint().toString());
            return;
        }
        if (birthday == null) {
            UiUtils.showToast(birthdayEt.getHint().toString());
            return;
        }
        // Gender is sent as 2 when the girl button is checked and as 1 otherwise. The birthday is
        // sent as whole seconds, with the milliseconds dropped.
        String gender = girlBtn.isChecked() ? "2" : "1";
        String birth = (birthday.getTime() / 1000) + "";
        MultipartBody.Part part = null;
        if (avatarFile != null) {
            RequestBody imgBody = RequestBody.create(MediaType.parse("application/octet-stream"), avatarFile);
            part = MultipartBody.Part.createFormData("avatarFile",
                    avatarFile.getName(), imgBody);
        }
        RequestBody n = RequestBody.create(MediaType.parse("multipart/form-data"), name);
        // The nickname part is always sent empty, while the entered name goes in the first part.
        RequestBody nickName = RequestBody.create(MediaType.parse("multipart/form-data"), "");
        RequestBody g = RequestBody.create(MediaType.parse("multipart/form-data"), gender);
        RequestBody birthBody = RequestBody.create(MediaType.parse("multipart/form-data"), birth);

        // The request runs on the io scheduler and its callbacks run on the main thread, with a
        // loading dialog shown from start to finish.
        ApiServiceProvider.getChildApi().addChild(n, nickName, g, birthBody, part)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<BaseRsp>(asBaseActivity()) {
                    @Override
                    public void onStart(Disposable d) {
                        activityHelper.showDialog(BaseActivity.LoadingDataDialog.class);
                    }

                    @Override
                    public void onFinished() {
                        activityHelper.dismissDialog(BaseActivity.LoadingDataDialog.class);
                    }

                    @Override
                    public void onSuccess(BaseRsp rsp) {
                        // Only a response that reports success moves on. The toast appears only
                        // when an existing child was being edited.
                        if (rsp.isSuccess()) {
                            launchAlbumPicker();
                            if (child != null) {
                                UiUtils.showToast("编辑成功");
                            }
                        }
                    }
                });
    }

    private void launchAlbumPicker() {
        String uid = NetworkUtils2.getInstance().getUserId();
        // The ChildViewModel is taken from SharedViewModels, keyed by the current user id.
        ChildViewModel childViewModel = SharedViewModels.getInstance().get(uid, ChildViewModel.class);
        // The observer is registered before loadChild, so the reloaded child triggers
        // finishWithNavigation. This activity is the lifecycle owner of the observer.
        childViewModel.getChildData().observe(this, bean -> finishWithNavigation());

        childViewModel.loadChild();
    }

    private void finishWithNavigation() {
        // When from is null, the main screen is opened first. Otherwise the activity simply closes
        // and returns to its caller.
        if (from == null) {
            Router.getInstance().open(this, "/kids/main");
        }
        finish();
    }
}
