/*
 * Pauses a lesson video at timed interactive cards. On each progress tick it looks for a card
 * whose launch time, given in seconds, was crossed since the previous tick. It shows that card as
 * a dialog, pauses playback and stores the position, and closing the dialog seeks back there and
 * resumes. resumePosition and lastPosition carry state between ticks, and subclasses supply the
 * cards and their step number.
 */
package com.vallenix.module.kids.pronunciation.lectureroom.funs;

import android.os.Bundle;

import com.vallenix.module.kids.pronunciation.data.InteractCard;

import java.util.List;

public abstract class BaseInteractFragment extends BaseVideoFragment {
    /**
     * Position to resume at after a card closes, or -1 for none. Ticks at or before it are
     * ignored, so the card just shown does not fire again.
     */
    private int resumePosition = -1;
    private int lastPosition;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPlayProgress(int duration, int pos) {
        super.onPlayProgress(duration, pos);
        List<InteractCard> hintLayoutInfo = getInteractCards();
        if(hintLayoutInfo == null) {
            return;
        }
        if(pos <= resumePosition) {
            return ;
        }
        if(isSeeking()) {
            resumePosition = -1;
            lastPosition = pos;
            return;
        }
        // 当前一个时间段对应的互动卡
        resumePosition = -1;
        for (InteractCard hintCard: hintLayoutInfo) {
            float launchAt = hintCard.getCard().getLaunchAt();
            // 当前位置小于上次读取的位置，则不显示
            if(lastPosition <= 0 || launchAt*1000 <= lastPosition) {
                continue;
            }
            // 还未到达卡片时间，则跳过
            if(launchAt*1000 >  pos) {
               continue;
            }

            showInteractCard(hintCard);
            // 暂停
            pauseVideo();
            saveProgress(videoview.getCurrentPosition());
           // 保存点击返回后的位置
            resumePosition = loadProgress();
            lastPosition = pos;
            return;
        }

        lastPosition = pos;
    }


    private void showInteractCard(InteractCard interactCard) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY_INTERACT_CARD", interactCard);
        // 携带lessonDetail
        bundle.putSerializable("KEY_LESSON_DETAIL", getLessonDetail());
        bundle.putSerializable("KEY_LESSON_STEP", getLessonStep());

        getFbActivity().getActivityHelper().showDialog(InteractCardFragment.class, bundle).setCloseListener(() -> {
            videoview.seekTo(resumePosition);
            resumeVideo();
        });
        reportLessonStep(0, 0, 0, 1);
    }

    public abstract List<InteractCard> getInteractCards();

    public abstract int getLessonStep();

}
