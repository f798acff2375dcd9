/*
 * Builds the mic tab's views in code and fills them from the latest RoomInfo. The room can arrive
 * before or after the views exist. setRoomInfo stores it and refreshes, and createContentView
 * refreshes again once the adapter is made, so whichever comes second draws the data. Each refresh
 * rebuilds the speaker name and the waiting list from scratch. The time view starts hidden and is
 * reached by callers through getMicTimeView.
 */
package com.vallenix.android.module.video.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.vallenix.android.common.fragment.FbFragment;
import com.vallenix.android.module.video.data.RoomInfo;
import com.vallenix.android.module.video.data.Speaker;
import com.vallenix.android.module.video.data.UserInfo;
import com.vallenix.android.module.video.view.VideoMicTimeView;

import java.util.ArrayList;
import java.util.List;

import unnamed.MicQueueAdapter;

/**
 * The portrait mic tab: the current speaker with the time left, and the users waiting for the mic.
 */
public class MicFragment extends FbFragment {

    private RoomInfo roomInfo;
    private TextView speakerView;
    private VideoMicTimeView micTimeView;
    private MicQueueAdapter adapter;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup rootLayout, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        speakerView = new TextView(inflater.getContext());
        micTimeView = new VideoMicTimeView(inflater.getContext());
        micTimeView.setVisibility(View.GONE);
        ListView queueView = new ListView(inflater.getContext());
        adapter = new MicQueueAdapter(inflater.getContext());
        queueView.setAdapter(adapter);
        root.addView(speakerView);
        root.addView(micTimeView);
        root.addView(queueView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        refresh();
        return root;
    }

    public VideoMicTimeView getMicTimeView() {
        return micTimeView;
    }

    public void setRoomInfo(RoomInfo roomInfo) {
        this.roomInfo = roomInfo;
        refresh();
    }

    private void refresh() {
        // Both are needed: before createContentView the adapter and speakerView are still null, so
        // a room set early is only stored.
        if (roomInfo == null || adapter == null) {
            return;
        }
        int currUid = roomInfo.getMicCurrUserId();
        // A current uid of 0 means nobody holds the mic, so the name stays empty; a null nickname
        // also shows as empty text.
        String current = currUid != 0 ? roomInfo.getMicNickname(currUid) : null;
        speakerView.setText(current != null ? current : "");
        List<UserInfo> waiting = new ArrayList<>();
        // The queue may list the current speaker too, and that speaker is filtered out. E.g. queue
        // uids 5, 7, 9 with 7 speaking show 5 and 9.
        for (Speaker speaker : roomInfo.getMicQueue()) {
            if (speaker.userInfo.getUid() != currUid) {
                waiting.add(speaker.userInfo);
            }
        }
        adapter.setItems(waiting);
        adapter.notifyDataSetChanged();
    }
}
