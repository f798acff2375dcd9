/*
 * Schedules one-off progress reports per episode through AlarmManager, and sends each one as a
 * ReplayWatchRequest when its alarm broadcast arrives. schedule packs the report into an intent,
 * wraps it in a broadcast PendingIntent and sets a wake-up alarm. The receiver, registered by the
 * constructor, checks the action and this instance's token before sending. pendingIntents maps
 * each episode to its pending alarm so that a new schedule or cancelReport can cancel it.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.HashMap;
import java.util.UUID;

public class ProgressReportScheduler {
    private Context context;
    private BroadcastReceiver receiver;
    private static AlarmManager alarmManager;
    private HashMap<Long, PendingIntent> pendingIntents = new HashMap<>();
    /**
     * A fresh random token for each instance. The receiver ignores broadcasts without it, so
     * alarms set by an earlier process or broadcasts sent by others are dropped.
     */
    private final String reportToken = UUID.randomUUID().toString();

    private static volatile ProgressReportScheduler instance;
    private ProgressReportScheduler(Context context) {
        this.context = context;
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        registerReceiver();
    }

    public static ProgressReportScheduler getInstance() {
        if (instance == null) {
            synchronized (ProgressReportScheduler.class) {
                if (instance == null) {
                    instance = new ProgressReportScheduler(AppContextHolder.getInstance().getContext());
                }
            }
        }
        return instance;
    }

    public void registerReceiver() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("ProgressReporter.addReport")
                        && reportToken.equals(intent.getStringExtra("report_token"))) {
                    // Missing extras fall back to episode 0, lengths 0, is_live true and
                    // is_finished false.
                    new ReplayWatchRequest(intent.getStringExtra("prefix"),
                            intent.getLongExtra("episode.id", 0), intent.getIntExtra("watched_length", 0),
                            intent.getIntExtra("total_length", 0), intent.getBooleanExtra("is_live", true),
                            intent.getBooleanExtra("is_finished", false)).call(null);
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ProgressReporter.addReport");
        context.registerReceiver(receiver, intentFilter);
    }

    public void schedule(String prefix,
                         final long episodeId, long time, int watchedLength, int totalLength,
                         boolean isLive, boolean isFinished) {
        // 预约进度上报.
        final Intent intent = new Intent("ProgressReporter.addReport");
        // Restricted to this app's package so that the alarm broadcast is delivered only within
        // the app.
        intent.setPackage(context.getPackageName());
        intent.putExtra("report_token", reportToken);
        intent.putExtra("prefix", prefix);
        intent.putExtra("episode.id", episodeId);
        intent.putExtra("watched_length", watchedLength);
        intent.putExtra("total_length", totalLength);
        intent.putExtra("is_live", isLive);
        intent.putExtra("is_finished", isFinished);

        // The request code folds the 64-bit id into an int. Example: id 5 gives 5, and id
        // 4294967297 gives 1 ^ 1 = 0. FLAG_CANCEL_CURRENT cancels any matching pending intent
        // before a new one is made.
        final PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                (int) (episodeId ^ (episodeId >>> 32)), intent, PendingIntent.FLAG_CANCEL_CURRENT);
        // Any alarm already scheduled for this episode is cancelled first, so each episode has at
        // most one pending report.
        cancelReport(episodeId);
        pendingIntents.put(episodeId, pendingIntent);
        // time is an absolute wall-clock time in milliseconds, and RTC_WAKEUP wakes the device to
        // deliver the broadcast.
        alarmManager.set(AlarmManager.RTC_WAKEUP, time, pendingIntent);
    }

    public void cancelReport(long episodeId) {
        PendingIntent pendingIntent = pendingIntents.remove(episodeId);
        if (pendingIntent != null) {
            alarmManager.cancel(pendingIntent);
        }
    }
}
