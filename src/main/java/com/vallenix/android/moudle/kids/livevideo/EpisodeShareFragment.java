/*
 * Share dialog opened by both video activities; adds nothing of its own.
 */
package com.vallenix.android.moudle.kids.livevideo;

import com.vallenix.kids.common.share.KidsSharePicWithQrcodeFragment;

public class EpisodeShareFragment extends KidsSharePicWithQrcodeFragment {

}
