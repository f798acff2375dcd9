// Stand-in for the help-desk module's com.easemob.helpdeskdemo.statistics.Statistics (the
// Easemob help-desk SDK and its demo UI are not available): where the help desk sends its
// statistics events; the app supplies the implementation.
package com.easemob.helpdeskdemo.statistics;

import android.content.Context;

import java.util.HashMap;

public interface Statistics {

    void onEvent(Context context, String eventId, HashMap<String, String> map);

    void onEvent(Context context, String eventId);

    void onEvent(String keyEvent, String keyFrom, String keyId, int durationOnEvent);

    void onEvent(String keyEvent, String keyFrom, String keyId);
}
