/*
 * Lets a screen pick an image by camera or album, crop it square and receive the cropped file's
 * path in onImagePicked. showPickMenu shows a bottom popup and dims the window; each choice first
 * asks for its permissions through checkAndRequest, then starts the camera or gallery for a
 * result. onActivityResult sends either image to cropImage and, on the crop result, closes the
 * popup and hands over the output path. imgUri, the camera's target file, is kept across
 * recreation in the saved state.
 */
package com.vallenix.kids.common.activity;

import com.soundcloud.android.crop.Crop;
import unnamed.R;



import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import com.vallenix.kids.common.util.FileUtil;

import java.io.File;


public abstract class BaseSelectPicActivity extends KidsActivity {

    private PopupWindow popupWindow;

    private Uri imgUri;

    protected void showPickMenu(final View parentView) {// 选择图片
        // 弹出提示框
        View view = View.inflate(this, R.layout.menu_get_avatar, null);
        Button select = (Button) view.findViewById(R.id.take_photo);
        Button cancel = (Button) view.findViewById(R.id.cancel);
        Button photo = (Button) view.findViewById(R.id.choose_from_album);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, giving a full-width popup as tall as its
        // content; true makes it focusable.
        popupWindow = new PopupWindow(view, -1, -2, true);
        //拍照
        select.setOnClickListener(view1 -> takePhoto());
        //从相册选择
        photo.setOnClickListener(view12 -> pickFromAlbum());
        //取消
        cancel.setOnClickListener(view13 -> popupWindow.dismiss());

        // 需要设置一下此参数，点击外边可消失
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setAnimationStyle(R.style.bottom_pop_menu_anim);
        // 在底部显示
        popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
        // Dims the whole window to 0.6 while the popup shows; the dismiss listener restores 1.
        setWindowAlpha(0.6f);
        //设置popWindows消失时背景恢复正常亮度
        popupWindow.setOnDismissListener(() -> setWindowAlpha(1f));

    }

    private void takePhoto() {
        checkAndRequest(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA},
                this::launchCamera);
    }

    private void launchCamera() {
        // 是否支持拍照
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        if (intent.resolveActivity(getPackageManager()) != null) {
            File file = FileUtil.createFile(FileUtil.FileType.IMG);
            if (file != null) {
                imgUri = Uri.fromFile(file);
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
            // 100 equals TAKE_REQUEST, which onActivityResult matches.
            startActivityForResult(intent, 100);
        }
    }

    // 拍照结果
    private static final int TAKE_REQUEST = 100;

    // 相册结果
    private static final int ALBUM_REQUEST = 200;

    private void pickFromAlbum() {
        checkAndRequest(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, () ->
                        launchAlbumPicker()
        );
    }

    private void launchAlbumPicker() {
        // 从相册选择
        Intent intent;
        if (Build.VERSION.SDK_INT < 19) {
            //低于4.4的版本
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        } else {
            //版本在4.4之后
            intent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        startActivityForResult(intent, ALBUM_REQUEST);
    }

    /**
     * @param bgAlpha 屏幕透明度0.0-1.0 1表示完全不透明
     */
    public void setWindowAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    private void cropImage(String originPath) {
        if (!originPath.startsWith("file://")) {
            originPath = "file://" + originPath;
        }
        String path = originPath;
        int width = getResources().getDisplayMetrics().widthPixels;
        // The crop is square and at most the screen width on each side, e.g. 1080 by 1080 on a
        // 1080-pixel-wide screen; every crop writes to the same cache file.
        Crop.of(Uri.parse(path),
                Uri.fromFile(new File(getExternalCacheDir(), "temp_crop_img.jpg"))
        ).asSquare().withMaxSize(width, width).start(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == TAKE_REQUEST) {  //拍照结果
            if (resultCode == RESULT_OK) {
                if (imgUri != null) {
                    cropImage(imgUri.getPath()); //先裁剪
                }
            }
        } else if (requestCode == ALBUM_REQUEST) {  //相册选择结果
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    Uri uri = data.getData();
                    String path = FileUtil.getPath(this, uri);
                    cropImage(path);
                }
            }
        }

        // 裁剪结果
        if (requestCode == Crop.REQUEST_CROP) {
            // The popup closes on any crop result, cancelled or not; only a successful crop
            // reaches onImagePicked.
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
            if (resultCode == RESULT_OK) {
                Uri resultUri = Crop.getOutput(data);
                onImagePicked(resultUri.getPath());
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // With EXTRA_OUTPUT set, the camera writes to imgUri and its result Intent need not name
        // the file, so the Uri is saved in case the activity is recreated while the camera is
        // open.
        outState.putParcelable("img_uri", imgUri);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        imgUri = savedInstanceState.getParcelable("img_uri");
    }

    public abstract void onImagePicked(String resultFile);
}
