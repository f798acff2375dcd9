/*
 * Keeps one room's state, changed in place by engine events and read by the screen. Online users
 * are a uid set, and the count is kept in step with it unless a server count has been set. The mic
 * has two lists: a queue in arrival order, and speaker slots by index that can have null gaps. The
 * mic methods compare uids against currUid to update the local user's mic status, so setCurrUid
 * must be called before any mic event is applied. Closing the queue empties both lists.
 */
package com.vallenix.android.module.video.data;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * State of a class room as the engine reports it and the screen updates it: who is online, the
 * mic queue and speakers, video switches and the current question.
 * <p>
 * My mic status: 10 idle, 20 applying, 25 queued, 30 speaking, 60 mic queue closed.
 * Speaker index 0 is the student in the big view.
 */
public class RoomInfo {

    /**
     * Uid shown in the big view, or 0 for none. micApproved sets it for slot 0 when the camera is
     * on, and cancel events clear it.
     */
    public int videoBigUid;
    public boolean isTeacherVideoOpened;
    public boolean videoMainSwitchOn = true;
    public VideoQuestion currQuestion;
    public List<Integer> myAnswer;
    public VideoQuestionSummary questionSummary;

    private long roomId;
    private long startTime;
    private boolean classStart;
    private int teacherId;
    private String teacherName;
    /**
     * The local user's uid, which is 0 until setCurrUid is called.
     */
    private int currUid;
    private int onlineUserCount;
    /**
     * When set, userEnter and userQuit still track the set but leave the count alone, so only
     * setOnlineUserCount changes it.
     */
    private boolean userCountContainByTruman;
    private final Set<Integer> onlineUsers = new HashSet<>();
    private long latestStrokeId;

    /**
     * Starts at 10 (idle).
     */
    private int myMicStatus = 10;
    private boolean micQueueClosed;
    /**
     * A value of 0 means nobody holds the mic.
     */
    private int micCurrUserId;
    private int micTime;
    private int micTimeRemain;
    private final List<Speaker> micQueue = new ArrayList<>();
    /**
     * Indexed by slot and padded with nulls, so clearing one slot never shifts the others.
     */
    private final List<Speaker> speakers = new ArrayList<>();

    public RoomInfo(long roomId, int teacherId, long startTime, boolean classStart) {
        this.roomId = roomId;
        this.teacherId = teacherId;
        this.startTime = startTime;
        this.classStart = classStart;
    }

    public long getRoomId() {
        return roomId;
    }

    public long getStartTime() {
        return startTime;
    }

    public boolean isClassStart() {
        return classStart;
    }

    public int getTeacherId() {
        return teacherId;
    }

    /**
     * A uid of 0 never matches, so while teacherId is 0 nobody counts as teacher.
     */
    public boolean isTeacher(int uid) {
        return uid != 0 && uid == teacherId;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public boolean isTeacherOnline() {
        return onlineUsers.contains(teacherId);
    }

    public void setCurrUid(int currUid) {
        this.currUid = currUid;
    }

    public long getLatestStrokeId() {
        return latestStrokeId;
    }

    // 在线人数

    public int getOnlineUserCount() {
        return onlineUserCount;
    }

    public void setOnlineUserCount(int onlineUserCount) {
        this.onlineUserCount = onlineUserCount;
    }

    /**
     * Set once the engine reports a server-side count, which already includes everyone.
     */
    public void setUserCountContainByTruman(boolean contain) {
        this.userCountContainByTruman = contain;
    }

    public void userEnter(int uid) {
        // The set rejects duplicates, so a second enter for the same uid leaves the count
        // unchanged.
        if (onlineUsers.add(uid) && !userCountContainByTruman) {
            onlineUserCount++;
        }
    }

    public void userQuit(int uid) {
        // Quitting an unknown uid changes nothing, and the count never drops below 0.
        if (onlineUsers.remove(uid) && !userCountContainByTruman && onlineUserCount > 0) {
            onlineUserCount--;
        }
    }

    // 麦克队列

    public int getMyMicStatus() {
        return myMicStatus;
    }

    public void setMyMicStatus(int myMicStatus) {
        this.myMicStatus = myMicStatus;
    }

    public boolean isMicQueueClosed() {
        return micQueueClosed;
    }

    public void closeMicQueue() {
        micQueueClosed = true;
        // Both lists are emptied, but videoBigUid is kept.
        micQueue.clear();
        speakers.clear();
        micCurrUserId = 0;
        myMicStatus = 60;
    }

    public void openMicQueue() {
        micQueueClosed = false;
        myMicStatus = 10;
    }

    public int getMicCurrUserId() {
        return micCurrUserId;
    }

    public boolean isMicBusy() {
        return micCurrUserId != 0;
    }

    public int getMicTime() {
        return micTime;
    }

    public void setMicTime(int micTime) {
        this.micTime = micTime;
    }

    public int getMicTimeRemain() {
        return micTimeRemain;
    }

    public void setMicTimeRemain(int micTimeRemain) {
        this.micTimeRemain = micTimeRemain;
    }

    public List<Speaker> getMicQueue() {
        // Returns the live list, so changes made by the caller alter the room state.
        return micQueue;
    }

    public int getMicQueueSize() {
        return micQueue.size();
    }

    public String getMicNickname(int uid) {
        Speaker speaker = findIn(micQueue, uid);
        return speaker != null ? speaker.userInfo.getNickname() : null;
    }

    /**
     * A user joined the queue. isMyApply tells whether the local user had applied.
     */
    public void micApplied(UserInfo userInfo, boolean isMyApply) {
        // Duplicates are skipped and the first UserInfo is kept. New entries start with the camera
        // off.
        if (findIn(micQueue, userInfo.getUid()) == null) {
            micQueue.add(new Speaker(userInfo, false));
        }
        // This sets status 25 even when the user was already queued.
        if (userInfo.getUid() == currUid || isMyApply) {
            myMicStatus = 25;
        }
    }

    /**
     * The speaker at index was given the mic.
     */
    public void micApproved(int index, Speaker speaker) {
        int uid = speaker.userInfo.getUid();
        if (findIn(micQueue, uid) == null) {
            micQueue.add(0, speaker);
        }
        // Pads with nulls up to the index. For example, index 2 on an empty list adds nulls at 0
        // and 1, then sets slot 2.
        while (speakers.size() <= index) {
            speakers.add(null);
        }
        speakers.set(index, speaker);
        // The latest approval wins the mic, even if an earlier speaker still holds a slot.
        micCurrUserId = uid;
        if (index == 0) {
            // With the camera off, the previous big-view uid stays.
            videoBigUid = speaker.isVideoOpen ? uid : videoBigUid;
        }
        if (uid == currUid) {
            myMicStatus = 30;
        }
    }

    public void micCanceled(int uid) {
        Speaker speaker = findIn(micQueue, uid);
        if (speaker != null) {
            micQueue.remove(speaker);
        }
        // Slots are nulled, not removed, so the indexes of other speakers stay valid.
        for (int i = 0; i < speakers.size(); i++) {
            if (speakers.get(i) != null && speakers.get(i).userInfo.getUid() == uid) {
                speakers.set(i, null);
            }
        }
        if (micCurrUserId == uid) {
            micCurrUserId = 0;
        }
        if (videoBigUid == uid) {
            videoBigUid = 0;
        }
        // A closed queue keeps status 60 instead of going back to idle.
        if (uid == currUid && !micQueueClosed) {
            myMicStatus = 10;
        }
    }

    public void micCancelAll() {
        micQueue.clear();
        speakers.clear();
        // Only the teacher keeps the big view after everyone is cancelled.
        if (!isTeacher(videoBigUid)) {
            videoBigUid = 0;
        }
        micCurrUserId = 0;
        if (!micQueueClosed) {
            myMicStatus = 10;
        }
    }

    public Speaker getSpeakerByIndex(int index) {
        return index >= 0 && index < speakers.size() ? speakers.get(index) : null;
    }

    public Speaker getSpeakerByUid(int uid) {
        Speaker speaker = findIn(speakers, uid);
        // Slots are checked first, so when the uid is in both lists the slot's Speaker is
        // returned.
        return speaker != null ? speaker : findIn(micQueue, uid);
    }

    // 视频开关

    public void videoSwitchChanged(int uid, boolean isOn) {
        if (isTeacher(uid)) {
            isTeacherVideoOpened = isOn;
            return;
        }
        // Only the entry found first is updated; a separate queue entry for the same uid keeps its
        // old camera flag.
        Speaker speaker = getSpeakerByUid(uid);
        if (speaker != null) {
            speaker.isVideoOpen = isOn;
        }
    }

    public void videoMainSwitchChanged(boolean isOpen) {
        videoMainSwitchOn = isOpen;
    }

    private static Speaker findIn(List<Speaker> list, int uid) {
        for (Speaker speaker : list) {
            // Null slots are skipped, and the first match is returned.
            if (speaker != null && speaker.userInfo.getUid() == uid) {
                return speaker;
            }
        }
        return null;
    }
}
