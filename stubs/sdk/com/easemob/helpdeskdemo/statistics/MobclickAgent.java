// Stand-in for the help-desk module's com.easemob.helpdeskdemo.statistics.MobclickAgent (the
// Easemob help-desk SDK and its demo UI are not available): holds the app's Statistics
// implementation for the help desk.
package com.easemob.helpdeskdemo.statistics;

public class MobclickAgent {

    private final Statistics statistics;

    public MobclickAgent(Statistics statistics) {
        this.statistics = statistics;
    }
}
