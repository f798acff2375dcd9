/*
 * Collects a feedback text of up to 500 characters plus up to three picked images and submits them
 * to the feedback API, then shows a one-button dialog whose confirmation closes the screen. Each
 * image slot reports taps through one shared delegate, which records the slot in pendingImageView
 * before starting a picker or a preview. onActivityResult then updates that slot, adjusts
 * imageCount and recomputes which slots are visible. The pending slot's index is saved and
 * restored across recreation, so a result that arrives afterwards still reaches the right slot.
 */
package com.vallenix.android.kids.module.profile;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.StringUtils;
import com.vallenix.android.common.data.PhoneInfo;
import com.vallenix.android.dialog.DefaultAlertDialogFragment;
import com.vallenix.android.kids.R;
import com.vallenix.android.kids.module.profile.image.ImageGalleryItem;
import com.vallenix.android.kids.module.profile.image.UploadImageView;
import com.vallenix.android.retrofit.data.BaseRsp;
import com.vallenix.android.router.annotation.Route;
import com.vallenix.kids.common.activity.KidsActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiObserver;
import unnamed.ApiServiceProvider;
import unnamed.BroadcastConfig;
import unnamed.DialogEvent;
import unnamed.ImageUploader;
import unnamed.JsonUtils;
import unnamed.RouteRequest;
import unnamed.Router;
import unnamed.UiUtils;

@Route({"/kids/feedback"})
public class FeedbackActivity extends KidsActivity {

    @BindView(R.id.feedbackContentView)
    EditText feedbackContentView;
    @BindView(R.id.uploadImageView1)
    UploadImageView uploadImageView1;
    @BindView(R.id.uploadImageView2)
    UploadImageView uploadImageView2;
    @BindView(R.id.uploadImageView3)
    UploadImageView uploadImageView3;
    @BindView(R.id.uploadImageView4)
    UploadImageView uploadImageView4;
    @BindView(R.id.btnFeedbackConfirm)
    Button btnFeedbackConfirm;
    // With a value of 3, only the first three slots can ever be visible. updateSlotVisibility
    // always hides the fourth.
    private static int maxImageCount = 3;
    // Request codes let onActivityResult tell a gallery pick (1) from a preview (2), which may
    // come back with the removal code.
    private final int pickRequestCode = 1;
    private final int previewRequestCode = 2;
    private final int maxContentLength = 500;
    // Clamped to 0..maxImageCount-1 after every activity result. It decides how many slots
    // updateSlotVisibility shows.
    private int imageCount = 0;
    // The slot the current picker or preview was opened for; onActivityResult writes into it, so
    // it must be set before either one is started.
    private UploadImageView pendingImageView;
    private List<UploadImageView> uploadImageViews = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return 2130968734;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        if (savedInstanceState != null) {
            // -1 is both the default and the value saved when no slot is pending, because indexOf
            // returns -1 for a view not in the list.
            int pendingSlot = savedInstanceState.getInt("pendingSlot", -1);
            if (pendingSlot >= 0) {
                // initViews has already filled uploadImageViews at this point, so the saved index
                // maps back to the same slot view.
                pendingImageView = uploadImageViews.get(pendingSlot);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("pendingSlot", uploadImageViews.indexOf(pendingImageView));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // data is needed because the picked image's URI comes from it; a result without data
            // changes nothing before the clamp below.
            if (requestCode == pickRequestCode && data != null) {
                // pick image
                Uri uri = data.getData();
                pendingImageView.setImage(uri);
                // Each accepted pick adds one. Example: a third pick gives 3, the clamp lowers it
                // to 2, and slots 0 to 2 stay visible, so a fourth slot never opens.
                imageCount++;
                // upload image
                ImageUploader uploader = new ImageUploader(asBaseActivity());
                uploader.uploadImage(pendingImageView);
            }
        } else if (resultCode == 1000) { // image removed in the preview
           if (requestCode == previewRequestCode) {
               pendingImageView.reloadImage();
               pendingImageView.markEmpty();
               imageCount--;
           }
        }
        // Example for the lower bound: a removal while imageCount is 0 gives -1, which is raised
        // back to 0 and leaves only the first slot visible.
        if(imageCount > maxImageCount - 1){
            imageCount = maxImageCount - 1;
        }
        if(imageCount < 0){
            imageCount = 0;
        }
        updateSlotVisibility();
    }

    private void initViews() {
        feedbackContentView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // setText here fires onTextChanged again with exactly 500 characters, which fails
                // this test, so the truncation does not loop; setSelection puts the cursor at the
                // end of the cut text.
                if (s.length() > maxContentLength) {
                    feedbackContentView.setText(s.toString().substring(0,
                            maxContentLength));
                    feedbackContentView.setSelection(maxContentLength);
                    UiUtils.showToast(getString(2131296710));
                    return;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        UploadImageView.UploadDelegate uploadDelegate = new UploadImageView.UploadDelegate() {

            @Override
            public void onImageAddRequested(UploadImageView uploadImageView) {
                pendingImageView = uploadImageView;
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                // If no app handles ACTION_PICK the exception is swallowed: no picker opens, no
                // result arrives, and only pendingImageView has changed.
                try {
                    startActivityForResult(intent, pickRequestCode);
                } catch (ActivityNotFoundException ignored) {

                }
            }

            @Override
            public void onImageTapped(UploadImageView uploadImageView) {
                pendingImageView = uploadImageView;
                // The preview is opened with previewRequestCode so that its result, including the
                // removal code 1000, comes back to onActivityResult for this slot.
                RouteRequest request2 = new RouteRequest.Builder()
                        .setUrl("/kids/image")
                        .addParam("imagePath", pendingImageView.getData().getUriString())
                        .setRequestCode(previewRequestCode)
                        .build();
                Router.getInstance().navigate(asBaseActivity(), request2);
            }
        };
        // The order of this list is the slot index that updateSlotVisibility uses.
        uploadImageViews.add(uploadImageView1);
        uploadImageViews.add(uploadImageView2);
        uploadImageViews.add(uploadImageView3);
        uploadImageViews.add(uploadImageView4);

        for (UploadImageView item : uploadImageViews) {
            // All four slots share one delegate, so pendingImageView is the only thing that tells
            // their results apart.
            item.setDelegate(uploadDelegate);
        }
        updateSlotVisibility();
    }

    @Override
    public BroadcastConfig getBroadcastConfig() {
        // Both dialog actions are registered with this activity as receiver; onBroadcast acts only
        // on button clicks and leaves cancels to super.
        return super.getBroadcastConfig()
                .addConfig("DIALOG_CANCELED", this)
                .addConfig("DIALOG_BUTTON_CLICKED", this);
    }

    @Override
    public void onBroadcast(Intent intent) {
        super.onBroadcast(intent);
        if ("DIALOG_BUTTON_CLICKED".equals(intent.getAction())){
            DialogEvent parser = new DialogEvent(intent);
            // Only a click on the success dialog finishes the screen; button clicks from other
            // dialogs fall through.
            if (parser.matches(this, SubmitSuccessTipsDialogs.class)) {
                finish();
            }
        }
    }

    @OnClick
    public void submitFeedback() {
        // Ids are joined with commas and empty slots are skipped. Ids in slots 1 and 3 give
        // "id1,id3", and an id only in slot 2 gives "id2".
        String imageIds = "";
        ImageGalleryItem item1 = uploadImageView1.getData();
        ImageGalleryItem item2 = uploadImageView2.getData();
        ImageGalleryItem item3 = uploadImageView3.getData();
        ImageGalleryItem item4 = uploadImageView4.getData();
        if (item1 != null && !StringUtils.isEmpty(item1.getImageId())) {
            imageIds += item1.getImageId();
        }
        if (item2 != null && !StringUtils.isEmpty(item2.getImageId())) {
            imageIds = imageIds + (imageIds.isEmpty() ? "" : ",") + item2.getImageId();
        }
        if (item3 != null && !StringUtils.isEmpty(item3.getImageId())) {
            imageIds = imageIds + (imageIds.isEmpty() ? "" : ",") + item3.getImageId();
        }
        if (item4 != null && !StringUtils.isEmpty(item4.getImageId())) {
            imageIds = imageIds + (imageIds.isEmpty() ? "" : ",") + item4.getImageId();
        }

        // The image ids are gathered before this check, but nothing is sent when the text is
        // empty; a toast is shown instead.
        String content = feedbackContentView.getText().toString();
        if (StringUtils.isEmpty(content)) {
            UiUtils.showToast(getString(2131296706));
            return;
        }
        // The request runs on an io thread and its callbacks on the main thread, so onComplete can
        // show the dialog directly; the dialog appears only if the stream completes.
        ApiServiceProvider.getFeedbackApi().submitFeedback(12,
                content,
                imageIds,
                "",
                "1.0.5",
                JsonUtils.toJson(PhoneInfo.build()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseRsp<Void>>() {
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        asBaseActivity().getActivityHelper().showDialog(SubmitSuccessTipsDialogs.class);
                    }
                });
    }

    private void updateSlotVisibility() {

        for (int i = 0; i < uploadImageViews.size(); i++) {

            if(i > maxImageCount-1){
                uploadImageViews.get(i).setVisibility(View.GONE);
                break;
            }
            // show one slot past the images already picked
            if (imageCount >= i) {
                uploadImageViews.get(i).setVisibility(View.VISIBLE);
            } else {
                uploadImageViews.get(i).setVisibility(View.GONE);
            }

        }

    }

    // Success notice with only a title and a confirm button, with no body text and no cancel
    // button, so confirming is the click that makes onBroadcast finish the activity. It is a
    // public static nested class so the fragment framework can recreate it without an outer
    // instance.
    public static class SubmitSuccessTipsDialogs extends DefaultAlertDialogFragment {

        @Override
        protected String getTitle() {
            return getString(2131297070);
        }

        @Override
        protected String getConfirmText() {
            return getString(2131296712);
        }

        @Override
        protected String getContentText() {
            return null;
        }

        @Override
        protected boolean showCancelButton() {
            return false;
        }

    }

}
