/*
 * Lets the user crop an image given by path, upload the crop as a JPEG to object storage, and
 * return a small preview to the caller. onCreate decodes the image on a background thread into the
 * clip layout. The choose button clips it, shows a progress dialog and asks ImageAuthApi for
 * temporary storage credentials, then puts the JPEG bytes into the bucket. After the upload,
 * BooleanResultApi is sent the stored picture name, and on success the activity finishes with
 * RESULT_OK and a scaled bitmap under "clip.avatar". The clippedBitmap field carries the crop from
 * confirmClip into that final callback; cancel finishes with no result.
 */
package com.vallenix.android.module.account.activity;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import unnamed.R;



import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.common.util.ImageUtils;
import com.vallenix.android.dialog.ProgressDialogFragment;
import com.vallenix.android.module.account.api.ImageAuthApi;
import com.vallenix.android.module.account.ui.ClipImageLayout;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.router.annotation.Route;

import java.io.ByteArrayOutputStream;

import unnamed.BooleanResultApi;
import unnamed.LogUtils;
import unnamed.NetworkException;
import com.jaeger.library.StatusBarUtil;
import unnamed.StringUtils2;

@Route("/account/avatar/clip")
public class ClipAvatarActivity extends BaseActivity {
    /**
     * Filled from the route request; when empty, loadOriginImage returns at once and the clip
     * layout is never given a bitmap.
     */
    @RequestParam
    private String originImagePath;
    @BindView(R.id.clip_layout)
    ClipImageLayout clipImageLayout;
    @BindView(R.id.cancel)
    TextView cancelBtn;
    @BindView(R.id.choose)
    TextView chooseBtn;
    /**
     * Written in doInBackground on a worker thread and read in onPostExecute on the main thread,
     * which AsyncTask runs only after the background step has finished.
     */
    private Bitmap sourceBitmap;
    /**
     * Kept in a field because saveAvatar's success callback only has the picture name, and it
     * still needs the crop to build the returned preview.
     */
    private Bitmap clippedBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadOriginImage();
    }

    /**
     * Both bound buttons route here, and any other view id is ignored.
     */
    @OnClick
    void onClick(View view) {
        int id = view.getId();
        if (id == R.id.cancel) {
            finish();
        } else if (id == R.id.choose) {
            confirmClip();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_clip_avatar;
    }

    private void loadOriginImage() {
        if (StringUtils2.isEmpty(originImagePath)) {
            return;
        }

        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                // A null bitmap from ImageUtils counts as a load failure.
                sourceBitmap = ImageUtils.loadBitmap(originImagePath, 2048);
                return sourceBitmap != null;
            }

            @Override
            protected void onPostExecute(Boolean success) {
                super.onPostExecute(success);
                // On failure nothing is shown and the clip layout stays empty, though the choose
                // button still calls clip().
                if (!success) {
                    return;
                }

                clipImageLayout.setImageBitmap(sourceBitmap);
            }
        }.execute();
    }

    private void confirmClip() {
        // Stored before the upload starts so that the later saveAvatar callback scales the same
        // crop that was uploaded.
        clippedBitmap = clipImageLayout.clip();
        uploadAvatar(clippedBitmap);
    }

    private void uploadAvatar(Bitmap bitmap) {
        // This dialog is dismissed on credential failure and on either upload outcome; saveAvatar
        // does not touch it.
        activityHelper.showDialog(com.vallenix.android.dialog.ProgressDialogFragment.class);
        new ImageAuthApi() {
            @Override
            protected void onSuccess(Auth auth) {
                super.onSuccess(auth);
                uploadToOss(auth, bitmap);
            }

            @Override
            protected void onFailed(NetworkException e) {
                super.onFailed(e);
                activityHelper.dismissDialog(com.vallenix.android.dialog.ProgressDialogFragment.class);
            }
        }.call(asBaseActivity());
    }

    private void uploadToOss(final ImageAuthApi.Auth auth, Bitmap bitmap) {
        // Temporary credentials from the server: key id, secret and security token, all taken from
        // one Auth response.
        OSSStsTokenCredentialProvider provider = new OSSStsTokenCredentialProvider(
                auth.getAccessKeyId(), auth.getAccessKeySecret(), auth.getSecurityToken());
        // A new client is built for each upload, pointed at the endpoint that the same Auth
        // response names.
        OSS client = new OSSClient(getApplicationContext(), auth.getEndPoint(),
                provider);
        ObjectMetadata metadata = new ObjectMetadata();
        metadata.setContentType("image/jpeg");

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The JPEG is encoded at quality 100 fully in memory, which matches the image/jpeg content
        // type set on the metadata.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] data = baos.toByteArray();
        // The object key is the server-chosen picName, and that same name is what saveAvatar later
        // sends back.
        PutObjectRequest request = new PutObjectRequest(auth.getBucket(),
                auth.getPicName(), data, metadata);
        client.asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                activityHelper.dismissDialog(com.vallenix.android.dialog.ProgressDialogFragment.class);
                // The name comes from auth, not from the put result.
                saveAvatar(auth.getPicName());
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientError,
                                  ServiceException serviceError) {
                activityHelper.dismissDialog(com.vallenix.android.dialog.ProgressDialogFragment.class);
                // Either error may be null, and each non-null one is logged. The activity stays
                // open with no result set.
                if (clientError != null) {
                    LogUtils.logError(clientError);
                }
                if (serviceError != null) {
                    LogUtils.logError(serviceError);
                }
            }
        });
    }

    private void saveAvatar(String picName) {
        new BooleanResultApi(picName) {
            @Override
            protected void onSuccess(Boolean success) {
                super.onSuccess(success);
                Intent data = new Intent();
                // The scaled preview is a Bitmap (Parcelable) placed directly in the result
                // Intent; the full crop is not.
                data.putExtra("clip.avatar", scaleAvatar(clippedBitmap));
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        }.call(asBaseActivity());
    }

    private Bitmap scaleAvatar(Bitmap bitmap) {
        // The height is 70dp in pixels and the width keeps the crop's aspect ratio. For example,
        // at density 3.0 the height is 210, so a 600x400 crop gives a width of (600*210)/400 =
        // 315.
        int avatarHeight = (int) (70 * getResources().getDisplayMetrics().density);
        int avatarWidth = (int) ((double) (bitmap.getWidth() * avatarHeight) / bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, avatarWidth, avatarHeight, true);
    }

    @Override
    protected int getStatusBarColorId() {
        return R.color.mask_bg;
    }

    @Override
    protected void applyStatusBarColor() {
        // Both StatusBarUtil calls run on this activity, with a null view argument.
        StatusBarUtil.setTransparentForImageView(asBaseActivity(), null);
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
    }
}
