/*
 * Full-screen host for the book detail screen. While it is open, volume keys control the music
 * stream, and the earlier stream is put back in onDestroy. On first creation it adds a
 * BookDetailFragment into the content view and passes the book id as the fragment's KEY_BOOK_ID
 * argument.
 */
package com.vallenix.module.kids.book.bookdetail;

import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.WindowManager;

import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.router.annotation.Route;
import com.vallenix.kids.common.activity.KidsActivity;

@Route("/kids/book/detail")
public class BookDetailActivity extends KidsActivity {
    /**
     * The book of a route link ("bookId"), used when the intent has no KEY_BOOK_ID.
     */
    @RequestParam
    protected int bookId;
    private int previousVolumeStream;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Saved before the switch so onDestroy can restore whatever stream the window used before
        // this screen.
        previousVolumeStream = getVolumeControlStream();
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // After a configuration change the fragment manager restores the earlier fragment itself,
        // so a new one is added only when none is found; otherwise two would stack in the content
        // view.
        final Fragment oldFragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (oldFragment == null) {
            final Fragment fragment = new BookDetailFragment();
            final Bundle args = new Bundle();
            // The intent extra wins and the routed bookId is only the fallback. With no extra and
            // a route bookId of 7, the fragment gets 7; with neither, it gets 0.
            args.putInt("KEY_BOOK_ID", getIntent().getIntExtra("KEY_BOOK_ID", bookId));
            fragment.setArguments(args);
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(android.R.id.content, fragment)
                    .commit();
        }
    }

    @Override
    protected void onDestroy() {
        setVolumeControlStream(previousVolumeStream);
        super.onDestroy();
    }

    @Override
    protected int getLayoutResId() {
        return 0;
    }
}
