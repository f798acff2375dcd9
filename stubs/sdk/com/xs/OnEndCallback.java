// Stand-in for the SingSound speech evaluation SDK's end-of-evaluation callback (no registry serves
// the SDK): told how an evaluation ended, with the result code and message in a ResultBody.
package com.xs;

import com.constraint.ResultBody;

public interface OnEndCallback {

    void onEnd(ResultBody resultBody);
}
