/*
 * Mic queue adapter that keeps the parent's binding but inflates the landscape row layout.
 */
package unnamed;

import android.content.Context;

public class MicQueueLandAdapter extends MicQueueAdapter {
    public MicQueueLandAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.adapter_mic_queue_item_land;
    }
}
