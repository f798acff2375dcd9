/*
 * One tile of an image picker that shows either an add button or a rounded thumbnail with an
 * upload spinner. Its state lives in an ImageGalleryItem. markEmpty, markUploading and
 * markUploaded each set that status and toggle the add icon, image and progress views to match.
 * Taps on the add button or the image go to an UploadDelegate. setImage puts the tile into the
 * uploading state, and markUploaded with an image id ends it.
 */
package com.vallenix.android.kids.module.profile.image;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vallenix.android.common.annotation.Injector;
import com.vallenix.android.common.ui.container.FbRelativeLayout;

import unnamed.UiUtils;

/**
 * 描述：一个可以上传图片的view
 */
public class UploadImageView extends FbRelativeLayout {

    @BindView(unnamed.R.id.add_image_button)
    ViewGroup addImageButton;
    @BindView(unnamed.R.id.image)
    ImageView imageView;
    @BindView(unnamed.R.id.add_image)
    ImageView addIcon;
    @BindView(unnamed.R.id.progress)
    View progressBar;

    /**
     * Created in init and kept for the view's lifetime; getData hands out this same object, so
     * callers see later status changes.
     */
    private ImageGalleryItem imageItem;

    private UploadDelegate delegate;

    public UploadImageView(Context context) {
        super(context);
    }

    public UploadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UploadImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);
        final View rootView = inflater.inflate(2130968865, this, true);
        // Field injection runs before ButterKnife binds the views and the two @OnClick methods.
        Injector.inject(this, this);
        ButterKnife.bind(this, rootView);
        imageItem = new ImageGalleryItem();
    }

    @OnClick
    public void onAddImageButtonClick() {
        // With no delegate set, the tap is ignored.
        if (delegate != null) {
            delegate.onImageAddRequested(this);
        }
    }

    @OnClick
    public void onImageClick() {
        if (delegate != null) {
            delegate.onImageTapped(this);
        }
    }

    public void setImage(Uri imagePath) {

        // A null Uri leaves the tile and its stored data untouched.
        if (imagePath == null) {
            return;
        }

        markUploading();

        Glide.with(this)
                .load(imagePath)
                .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(UiUtils.dpToPx(5))))
                .into(imageView);
        // The Uri is stored as a string so getUri can rebuild it; the image id is set only by
        // markUploaded.
        imageItem.setUriString(imagePath.toString());
    }

    public void reloadImage() {
        // Clears Glide's request for the image view, which cancels any pending load and removes
        // the shown image; nothing reloads it here.
        Glide.with(this).clear(imageView);
    }

    public void markUploading() {
        imageItem.setStatus(ImageGalleryItem.Status.UPLOADING);
        addIcon.setVisibility(GONE);
        imageView.setVisibility(VISIBLE);
        progressBar.setVisibility(VISIBLE);
    }

    /**
     * Same visibility as the uploading state except that the spinner is hidden; the id is recorded
     * on the shared item.
     */
    public void markUploaded(String imageId) {
        imageItem.setStatus(ImageGalleryItem.Status.UPLOADED);
        addIcon.setVisibility(GONE);
        imageView.setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
        imageItem.setImageId(imageId);
    }

    public void markEmpty() {
        imageItem.setStatus(ImageGalleryItem.Status.NONE);
        addIcon.setVisibility(VISIBLE);
        imageView.setVisibility(GONE);
        progressBar.setVisibility(GONE);
    }

    public ImageGalleryItem getData() {
        return imageItem;
    }

    public Uri getUri() {
        // An empty or missing stored string yields null, so callers can test for the absence of an
        // image.
        return TextUtils.isEmpty(imageItem.getUriString()) ? null : Uri.parse(imageItem.getUriString());
    }

    public void setDelegate(UploadDelegate delegate) {
        this.delegate = delegate;
    }

    public interface UploadDelegate {
        void onImageAddRequested(UploadImageView uploadImageView);
        void onImageTapped(UploadImageView uploadImageView);
    }
}
