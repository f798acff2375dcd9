/*
 * Quit confirmation for recording; it supplies only the prompt asking whether to exit recording.
 */
package com.vallenix.module.kids.book.bookspeak;

import com.vallenix.kids.common.ui.KidsCommonQuitDialog;

public class BookSpeakQuitDialog extends KidsCommonQuitDialog {

    @Override
    public String getQuitMessage() {
        return "确定退出录音吗";
    }
}
