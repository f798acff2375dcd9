/*
 * Reads a content Uri into a multipart part on an io thread and posts it through a Retrofit
 * service built for the session's base URL. The result is reported on the main thread by updating
 * the UploadImageView. The slot is marked uploaded only for a successful answer carrying data; in
 * every other case onFinish empties it and shows a toast.
 */
package unnamed;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import android.net.Uri;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.kids.module.profile.image.UploadImageView;
import com.vallenix.android.retrofit.data.BaseRsp;

import java.io.FileNotFoundException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.BufferedSource;
import okio.Okio;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Uploads the picture of one feedback image slot to the kids server. The id the server answers
 * (the address it keeps the picture at) goes into the slot; a failed upload empties the slot again
 * and says so.
 */
public class ImageUploader {

    /**
     * Retrofit description of the upload endpoint: the picture goes as one multipart part, and the
     * answer's data is the id the slot keeps.
     */
    interface ImageUploadApi {
        @Multipart
        @POST("/android/feedback/image")
        Observable<BaseRsp<String>> uploadImage(@Part MultipartBody.Part image);
    }

    private final BaseActivity activity;

    public ImageUploader(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Reads the slot's picture off the main thread and sends it; the slot stays in its uploading
     * state until the answer comes.
     */
    public void uploadImage(final UploadImageView imageView) {
        final Uri uri = imageView.getUri();
        // Without a Uri there is nothing to read, so the slot is cleared at once and no request is
        // made.
        if (uri == null) {
            imageView.markEmpty();
            return;
        }
        // fromCallable defers the read so it runs on the io scheduler set by subscribeOn, not on
        // the caller's thread.
        Observable.fromCallable(() -> readPart(uri))
                .flatMap(part -> RetrofitManager.getInstance()
                        .getService(UserSession.getInstance().getBaseUrl(), ImageUploadApi.class)
                        .uploadImage(part))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseRsp<String>>() {
                    // Set only by onSuccess, so a success answer with empty data still counts as a
                    // failure in onFinish.
                    private boolean uploaded;

                    @Override
                    public void onSuccess(BaseRsp<String> rsp) {
                        if (rsp.isSuccess() && !StringUtils2.isEmpty(rsp.getData())) {
                            uploaded = true;
                            imageView.markUploaded(rsp.getData());
                        }
                    }

                    @Override
                    public void onFinish() {
                        // A slot that was never marked uploaded goes back to empty, so it doesn't
                        // stay in its uploading state.
                        if (!uploaded) {
                            imageView.markEmpty();
                            UiUtils.showToast(activity.getString(R.string.feedback_image_upload_failed));
                        }
                    }
                });
    }

    private MultipartBody.Part readPart(Uri uri) throws Exception {
        InputStream in = activity.getContentResolver().openInputStream(uri);
        // openInputStream can return null; throwing here makes the observable fail rather than
        // send an empty part.
        if (in == null) {
            throw new FileNotFoundException(uri.toString());
        }
        byte[] bytes;
        // The whole picture is read into memory; closing the buffered source also closes the input
        // stream.
        try (BufferedSource source = Okio.buffer(Okio.source(in))) {
            bytes = source.readByteArray();
        }
        String type = activity.getContentResolver().getType(uri);
        String name = uri.getLastPathSegment();
        RequestBody body = RequestBody.create(MediaType.parse(type == null ? "image/*" : type), bytes);
        return MultipartBody.Part.createFormData("image", StringUtils2.isEmpty(name) ? "image" : name, body);
    }
}
