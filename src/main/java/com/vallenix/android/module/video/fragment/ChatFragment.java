/*
 * Turns each Message into a display string when it arrives and appends it to a list that an
 * ArrayAdapter uses as its backing store. Formatting reads the current roomInfo and play mode, so
 * later changes leave earlier lines as they are. Lines added before createContentView stay in the
 * list and appear once the adapter is built over it.
 */
package com.vallenix.android.module.video.fragment;

import unnamed.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.vallenix.android.common.fragment.FbFragment;
import com.vallenix.android.module.video.data.Message;
import com.vallenix.android.module.video.data.RoomInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The class chat: each message as "role: name: text", teacher and assistant marked. In a replay
 * (play mode 2) each line starts with the time it was sent. With chat disabled the list is hidden
 * and new messages are dropped. Messages that arrive before the view exists are kept.
 */
public class ChatFragment extends FbFragment {

    /**
     * Until this is set, no role prefix or teacher name is applied.
     */
    protected RoomInfo roomInfo;
    protected int playMode;
    protected boolean chatEnabled = true;
    protected final List<String> lines = new ArrayList<>();
    protected ArrayAdapter<String> adapter;
    protected ListView listView;
    protected LinearLayout rootView;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup rootLayout, Bundle savedInstanceState) {
        rootView = new LinearLayout(inflater.getContext());
        rootView.setOrientation(LinearLayout.VERTICAL);
        listView = new ListView(inflater.getContext());
        // Scrolls to the bottom as each new line is added.
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        listView.setDivider(null);
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, lines);
        listView.setAdapter(adapter);
        rootView.addView(listView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Applies a chatEnabled value that was set before the view existed.
        listView.setVisibility(chatEnabled ? View.VISIBLE : View.GONE);
        return rootView;
    }

    public void setRoomInfo(RoomInfo roomInfo) {
        this.roomInfo = roomInfo;
    }

    public void setPlayMode(int playMode) {
        this.playMode = playMode;
    }

    public void setChatEnabled(boolean enabled) {
        chatEnabled = enabled;
        // Before the view exists, only the flag changes; createContentView applies it later.
        if (listView != null) {
            listView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    public void addMessage(Message message) {
        // Messages dropped while chat is off are lost, and re-enabling shows only later ones.
        if (!chatEnabled || message == null || message.getContent() == null) {
            return;
        }
        lines.add(formatMessage(message));
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    protected String formatMessage(Message message) {
        String name = message.getNickname();
        if (name == null || name.length() == 0) {
            // For example, user 42 with an empty nickname is shown as "42".
            name = "" + message.getUserId();
        }
        String prefix = "";
        // getString needs an attached fragment; when detached, the line gets no role prefix.
        if (roomInfo != null && isAdded()) {
            // The teacher is recognised by id, and the room's teacher name replaces the nickname
            // when known.
            if (roomInfo.isTeacher(message.getUserId())) {
                prefix = String.format(getString(R.string.chat_role), getString(R.string.user_role_teacher));
                if (roomInfo.getTeacherName() != null) {
                    name = roomInfo.getTeacherName();
                }
            } else if (message.getUserType() == 4) {
                prefix = String.format(getString(R.string.chat_role), getString(R.string.user_role_assistant));
            }
        }
        // Uses the device's default time zone. For example, a message sent at 14:05 starts with
        // "14:05 ".
        String time = playMode == 2 ? new SimpleDateFormat("HH:mm").format(new Date(message.getTime())) + " " : "";
        // Falls back to ": " when detached, because the resource can't be read.
        String colon = isAdded() ? getString(R.string.colon_zh) : ": ";
        return time + prefix + name + colon + message.getContent();
    }
}
