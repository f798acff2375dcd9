/*
 * Extends the parent chat by adding a count line above the message list. The count is refreshed
 * when the view is built and when setRoomInfo is called. Any other change to the room's count
 * needs an explicit refreshOnlineCount call.
 */
package com.vallenix.android.module.video.fragment;

import unnamed.R;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The chat in the landscape right panel, with the online count above the messages.
 */
public class ChatFragmentLand extends ChatFragment {

    private TextView onlineCountView;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup rootLayout, Bundle savedInstanceState) {
        View view = super.createContentView(inflater, rootLayout, savedInstanceState);
        onlineCountView = new TextView(inflater.getContext());
        onlineCountView.setTextColor(Color.WHITE);
        // This must follow super, which creates rootView. Index 0 puts the count above the list.
        rootView.addView(onlineCountView, 0);
        refreshOnlineCount();
        return view;
    }

    public void refreshOnlineCount() {
        // This guard lets it be called before the view exists or after detaching.
        if (onlineCountView == null || roomInfo == null || !isAdded()) {
            return;
        }
        onlineCountView.setText(getString(R.string.play_tab_chat_number, roomInfo.getOnlineUserCount()));
    }

    @Override
    public void setRoomInfo(com.vallenix.android.module.video.data.RoomInfo roomInfo) {
        super.setRoomInfo(roomInfo);
        refreshOnlineCount();
    }

    /**
     * The panel was opened: show the latest message.
     */
    public void onExpand() {
        if (listView != null && adapter != null && adapter.getCount() > 0) {
            // For example, with 5 lines this selects index 4.
            listView.setSelection(adapter.getCount() - 1);
        }
    }
}
