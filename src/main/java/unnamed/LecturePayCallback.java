package unnamed;

import android.app.Activity;

import com.blankj.utilcode.util.ToastUtils;
import com.vallenix.android.business.ke.data.Lecture;
import com.vallenix.android.kids.R;

/**
 * What a buy screen does when its lecture is known: the pay buttons open once it is loaded; a
 * lecture that can't be loaded closes the screen.
 */
public class LecturePayCallback {
    private final Activity activity;
    private final String kePrefix;
    private final long lectureId;
    private final PayFrameController controller;

    public LecturePayCallback(Activity activity, String kePrefix, long lectureId, PayFrameController controller) {
        this.activity = activity;
        this.kePrefix = kePrefix;
        this.lectureId = lectureId;
        this.controller = controller;
    }

    public void onLectureLoaded(Lecture lecture) {
        controller.setPayEnabled(true);
    }

    public void onLectureFailed() {
        LogUtils.logDebug("LecturePayCallback", "no lecture " + kePrefix + "/" + lectureId);
        ToastUtils.showShort(R.string.load_data_fail);
        activity.finish();
    }
}
