package unnamed;

import android.content.Intent;

/**
 * Reads the "kill.activity" broadcast: the simple class name of the pages to finish, or "all".
 */
public class KillActivityIntent {

    private static final String EXTRA_ACTIVITY_NAME = "activity_name";

    private final Intent intent;

    public KillActivityIntent(Intent intent) {
        this.intent = intent;
    }

    public String getActivityName() {
        String name = intent.getStringExtra(EXTRA_ACTIVITY_NAME);
        return name == null ? "" : name;
    }
}
