/*
 * Singleton that decodes a Base64 image, writes it to one fixed file, shareImg.jpg, and reports
 * the file path to an optional callback. Each save replaces the previous file, so only the latest
 * image is kept.
 */
package unnamed;

import android.util.Base64;

import com.vallenix.kids.common.util.FileUtil;

import java.io.File;

public class ShareImageHelper {
    private static volatile ShareImageHelper instance;

    public interface Callback2 {
        void onImageSaved(String img);
    }

    private Callback2 callback;

    private ShareImageHelper() {}

    public static ShareImageHelper getInstance() {
        if (instance == null) {
            synchronized (ShareImageHelper.class) {
                if (instance == null) {
                    instance = new ShareImageHelper();
                }
            }
        }
        return instance;
    }

    public void saveShareImage(String base64Str) {
        byte[] shareImgInfo = Base64.decode(base64Str, Base64.NO_PADDING);
        String fileName = "shareImg.jpg";
        String path = FileUtil.getFilePath(fileName);
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
        FileUtil.writeFile(shareImgInfo, fileName);
        // With no callback set, the file is still written; when a callback is set, it receives the
        // path FileUtil resolved for the name.
        if (callback != null) {
            callback.onImageSaved(path);
        }
    }

    public void setCallback(Callback2 callback) {
        this.callback = callback;
    }
}
