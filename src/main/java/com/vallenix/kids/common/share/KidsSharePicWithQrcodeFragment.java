/*
 * Loads the image whose URL is in the fragment arguments, stacks a bundled QR code bitmap under it
 * at a fixed width of 750 px, saves the result as a JPEG and gives its path to the share layer
 * through a ShareInfo. The provider built in createShareParams blocks its calling thread on the
 * ShareInfo monitor and posts the Glide load to the UI thread. The Glide target's callbacks notify
 * that monitor on success or failure. After a failed load the ShareInfo is returned without an
 * image path.
 */
package com.vallenix.kids.common.share;

import unnamed.R;


import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.blankj.utilcode.util.ImageUtils;
import com.vallenix.android.module.share.ShareFragment;
import com.vallenix.android.module.share.ShareInfo;

import java.io.File;
import java.security.MessageDigest;

import unnamed.ShareStrategy;
import unnamed.DataStorage;

public class KidsSharePicWithQrcodeFragment extends ShareFragment {

    @Override
    protected ShareStrategy.ShareInfoProvider createShareParams(int type) {
        // The provider blocks its caller until a Glide callback reports back, and those callbacks
        // come through the UI thread, so the provider is meant to be invoked off the UI thread.
        return () -> {
            // Without an activity there is no UI thread to post the load to, so the provider fails
            // at once instead of waiting forever.
            if (getActivity() == null) {
                throw new IllegalStateException();
            }

            final ShareInfo info = new ShareInfo();

            // wait
            synchronized (info) {
                // Posted while the lock is held, so a load that completes at once (a cached image)
                // notifies only after this thread waits.
                getActivity().runOnUiThread(() -> loadShareImage(info));
                // wait releases the monitor, which lets the target's synchronized block run and
                // call notifyAll; there is no timeout.
                info.wait();
            }
            return info;
        };
    }

    private void loadShareImage(final ShareInfo info) {
        // The argument under this key is passed to Glide unchecked, so the load only succeeds if
        // the caller put a loadable URL there.
        String imageUrl = getArguments().getString("image_url_key");
        Glide.with(this).asBitmap().load(imageUrl).apply(
                new RequestOptions().transform(new BitmapTransformation() {
                    // These class-name bytes are the only input to the disk cache key, so every
                    // use of this transformation contributes the same key data.
                    private final byte[] id = KidsSharePicWithQrcodeFragment.class.getName()
                            .getBytes(CHARSET);

                    private static final int WIDTH = 750;
                    @Override
                    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform,
                            int outWidth, int outHeight) {

                        // The QR code is decoded from resources again on each transform call.
                        Bitmap appQrcode = BitmapFactory.decodeResource(getResources(), R.drawable.kids_share_app_qrcode);

                        // Example: a 300x300 QR code gives a ratio of 1, so qrcodeHeight is 750; a
                        // 1000x800 source gives srcHeight 0.8 * 750 = 600, and the output is
                        // 750x1350.
                        float qrcodeAspectRatio = appQrcode.getHeight() * 1.f / appQrcode.getWidth();

                        int srcHeight = (int) (toTransform.getHeight() * 1.f / toTransform.getWidth() * WIDTH);
                        int qrcodeHeight = (int) (WIDTH * qrcodeAspectRatio);

                        // The output is tall enough for the source and the QR code stacked;
                        // ARGB_4444 takes 2 bytes per pixel against 4 for ARGB_8888.
                        Bitmap bitmap = pool.get(WIDTH, srcHeight + qrcodeHeight, Bitmap.Config.ARGB_4444);

                        Paint paint = new Paint();
                        // Bitmap filtering smooths both images as they are scaled to the 750 px
                        // width.
                        paint.setFlags(Paint.FILTER_BITMAP_FLAG);

                        Canvas canvas = new Canvas(bitmap);
                        // hold the shared bitmap drawable lock while drawing onto the pooled bitmap
                        TransformationUtils.getBitmapDrawableLock().lock();
                        // A null source rect draws the whole bitmap, scaled into the top band of
                        // the output.
                        canvas.drawBitmap(toTransform, null,
                                new Rect(0, 0, WIDTH, srcHeight), paint);
                        canvas.drawBitmap(appQrcode, null,
                                new Rect(0, srcHeight, WIDTH, srcHeight + qrcodeHeight), paint);

                        // Detaches the canvas so the returned bitmap is not left bound to it.
                        canvas.setBitmap(null);
                        TransformationUtils.getBitmapDrawableLock().unlock();
                        return bitmap;
                    }

                    @Override
                    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
                        messageDigest.update(id);
                    }
                })
        ).into(new SimpleTarget<Bitmap>() {

            @Override
            public void onResourceReady(@NonNull Bitmap bitmap,
                    @Nullable Transition<? super Bitmap> transition) {
                // The file name is fixed, so each share overwrites the previous image in the same
                // directory.
                File file = new File(new DataStorage().getDirectory().getPath() + "/video_share_episde.jpg");
                ImageUtils.save(bitmap, file.getPath(), Bitmap.CompressFormat.JPEG);
                // notify
                synchronized (info) {
                    // The path is set while holding the monitor, so the waiting thread sees it
                    // once it wakes.
                    info.setImageUrl(file.getPath());
                    info.notifyAll();
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                // notify
                synchronized (info) {
                    // Wakes the waiting provider even though nothing was saved, so it returns the
                    // ShareInfo with no image path set.
                    info.notifyAll();
                }
            }
        });
    }
}
