/*
 * Flag and hint text that tell the lecture checkout whether to show its invite-code section. The
 * note starts as an empty string.
 */
package com.vallenix.android.module.kids.pay;

import com.vallenix.android.common.data.BaseData;

import java.io.Serializable;

public class ShowInviteCode extends BaseData implements Serializable {
    private boolean show;
    private String inviteCodeNote = "";

    public boolean isShow() {
        return show;
    }

    public String getInviteCodeNote() {
        return inviteCodeNote;
    }
}
