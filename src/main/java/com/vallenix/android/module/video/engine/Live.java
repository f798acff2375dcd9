package com.vallenix.android.module.video.engine;

import android.content.Context;
import android.util.Log;

import com.vallenix.android.module.video.data.Message;
import com.vallenix.android.module.video.data.RoomInfo;
import com.vallenix.android.module.video.data.Ticket;
import com.vallenix.android.module.video.data.UserInfo;

/**
 * Stand-in for the native live-class engine (no audio/video or room server here). Entering the
 * room reports a room (10) and the user's arrival (11); chat, mic and camera requests are answered
 * at once with the events the room server would send back (29 chat, 40 mic applied, 42 mic
 * revoked, 61 video switch). Answers to questions are accepted.
 */
public class Live extends BaseEngine {

    private static final int USER_TYPE_STUDENT = 2;

    private String nickname;

    public Live(Context context) {
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * Returns 0 when the room was entered, a negative code otherwise.
     */
    public int enterRoom(Ticket ticket) {
        if (ticket == null) {
            return -1;
        }
        Log.d(TAG, "enterRoom " + ticket.getId());
        userId = ticket.getUserId();
        if (ticket.getNickname() != null) {
            nickname = ticket.getNickname();
        }
        report(10, 0, new RoomInfo(ticket.getId(), 0, System.currentTimeMillis(), true));
        report(11, 0, Integer.valueOf(userId));
        return 0;
    }

    public void sendChatMessage(String content) {
        report(29, 0, new Message(userId, USER_TYPE_STUDENT, nickname, content, System.currentTimeMillis()));
    }

    public void applyMic() {
        report(40, 0, new UserInfo(userId, USER_TYPE_STUDENT, nickname));
    }

    public void revokeMic(int uid) {
        report(42, uid, Integer.valueOf(uid));
    }

    public void openVideoCapture() {
        report(61, userId, Boolean.TRUE);
    }

    public void closeVideoCapture() {
        report(61, userId, Boolean.FALSE);
    }

    /**
     * Returns a positive status when the answer was sent.
     */
    public int answerQuestion(long questionId, int[] answers) {
        Log.d(TAG, "answerQuestion " + questionId);
        return 1;
    }
}
