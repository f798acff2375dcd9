/*
 * Runs a comment input bar that switches between typing text and recording a voice clip, and hands
 * the finished content to an OnInputEventListener. Three pieces of state drive the UI: textMode
 * picks which input is shown, recording marks a capture in progress, and voicePath holds the clip
 * delivered by the recorder's callback. Changes to these end in updatePublishButton, which enables
 * sending only for non-empty text, or for a saved clip while no recording runs. Recording goes
 * through the shared AudioRecorder singleton and playback through a lazily created AudioPlayer,
 * and reset returns the bar to text mode.
 */
package com.vallenix.android.kids.module.post.detail;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.StringRes;
import android.support.constraint.ConstraintLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallenix.android.common.ui.container.FbFrameLayout;
import com.vallenix.android.kids.R;

import unnamed.AudioRecorder;
import unnamed.KeyboardUtils;
import unnamed.AudioPlayer;
import unnamed.AudioPlayerListener;
import unnamed.PermissionHelper;

public class PostInputView extends FbFrameLayout {
    @BindView(2131756187)
    ImageView inputType;
    @BindView(2131756188)
    EditText inputEt;
    @BindView(2131756193)
    ImageView inputPublish;
    @BindView(2131756186)
    LinearLayout inputTopLayout;
    @BindView(2131756195)
    TextView inputRecordStateIv;
    @BindView(2131756197)
    View inputMyvoiceBg;
    @BindView(2131756198)
    ImageView inputVoicePlaying;
    @BindView(2131756199)
    TextView inputVoiceDuration;
    @BindView(2131756200)
    TextView inputRerecord;
    @BindView(2131756196)
    ConstraintLayout inputRecordFinishLayout;
    @BindView(2131756194)
    ConstraintLayout inputVoiceLayout;
    @BindView(2131756190)
    ImageView inputComments;
    @BindView(2131756191)
    TextView inputCommentsNum;
    @BindView(2131756192)
    ImageView inputShare;
    @BindView(2131756189)
    ConstraintLayout inputUnfocusBtnsLayout;

    /**
     * May be null; every callback checks it first, and publishing does nothing without it.
     */
    private OnInputEventListener inputListener;
    private AudioPlayer voicePlayer;
    /**
     * Set only by the recorder's callback; cleared by setInputText and clearInput, so any mode
     * switch drops a recorded clip.
     */
    private String voicePath;
    /**
     * Sent together with voicePath; setInputText leaves it as it is, while clearInput zeroes it.
     */
    private int voiceDuration;

    /**
     * Cached so updateButtons(true) can redraw the count.
     */
    private int commentsNum = 0;
    private boolean textMode = true;
    private boolean recording = false;

    public PostInputView(Context context) {
        super(context);
        initView(context);
    }

    public PostInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PostInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        ButterKnife.bind(this, LayoutInflater.from(context).inflate(R.layout.kids_view_post_input, this));
        inputType.setOnClickListener(v -> toggleInputMode());
        inputComments.setOnClickListener(v -> onCommentsClick());
        inputShare.setOnClickListener(v -> onShareClick());
        inputPublish.setOnClickListener(v -> onPublishClick());

        inputRecordStateIv.setOnClickListener(v -> onRecordStateClick());
        inputRerecord.setOnClickListener(v -> onRerecordClick());
        inputMyvoiceBg.setOnClickListener(v -> playVoice());

        // Only gaining focus is reported here; losing focus is reported only through reset.
        inputEt.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus && inputListener != null) {
                inputListener.onFocusChanged(true);
            }
        });
        inputEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, so the send button follows the text as it is typed.
                updatePublishButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Starts in text mode and idle, with the send button shown and the other button group
        // hidden; setRecording(false) also sets the record button's first text and icon.
        setInputText(true);
        setRecording(false);
        updateButtons(false);
    }

    /**
     * true shows inputUnfocusBtnsLayout and hides the send button, false does the reverse; only
     * the true case reapplies the cached comment count.
     */
    public void updateButtons(boolean focus) {
        inputUnfocusBtnsLayout.setVisibility(focus ? VISIBLE : GONE);
        inputPublish.setVisibility(!focus ? VISIBLE : GONE);
        if (focus) {
            setInputCommentsNum(commentsNum);
        }
    }

    /**
     * Zero or negative hides the count: 3 shows "3", 0 hides it.
     */
    public void setInputCommentsNum(int commentsNum) {
        this.commentsNum = commentsNum;
        if (commentsNum > 0) {
            inputCommentsNum.setVisibility(VISIBLE);
            inputCommentsNum.setText(String.valueOf(commentsNum));
        } else {
            inputCommentsNum.setVisibility(GONE);
        }
    }

    /**
     * The listener hears focus gained before the mode flips; only the switch into text mode raises
     * the keyboard and focuses the field, while the switch to voice hides the keyboard inside
     * setInputText.
     */
    private void toggleInputMode() {
        if (inputListener != null) {
            inputListener.onFocusChanged(true);
        }
        setInputText(!textMode);
        if (textMode) {
            KeyboardUtils.showKeyboard(getContext(), this);
            inputEt.requestFocus();
        }
    }

    private void onCommentsClick() {
        if (inputListener != null) {
            inputListener.onCommentsClick();
        }
    }

    private void onShareClick() {
        if (inputListener != null) {
            inputListener.onShareClick();
        }
    }

    /**
     * The same button starts and stops. stopRecording only asks the recorder to stop; recording
     * turns false in the start callback or in clearInput.
     */
    private void onRecordStateClick() {
        if (recording) {
            stopRecording();
        } else {
            prepareRecording(true);
        }
    }

    /**
     * Discards the current clip and text first, then starts a new capture.
     */
    private void onRerecordClick() {
        clearInput();
        prepareRecording(true);
    }

    /**
     * Text mode sends the typed text with duration 0; voice mode sends the clip path and its
     * seconds. Empty text or no clip sends nothing, and the input is not cleared here.
     */
    private void onPublishClick() {
        if (inputListener == null) {
            return;
        }

        if (textMode) {
            String content = inputEt.getText().toString();
            if (!TextUtils.isEmpty(content)) {
                inputListener.onSend(true, content, 0);
            }
        } else {
            if (!TextUtils.isEmpty(voicePath)) {
                inputListener.onSend(false, voicePath, voiceDuration);
            }
        }
    }

    /**
     * Every mode change drops voicePath, so a clip recorded before switching to text and back is
     * gone. Voice mode makes the text field INVISIBLE rather than GONE, so it keeps its space in
     * the layout.
     */
    private void setInputText(boolean isText) {
        voicePath = null;
        textMode = isText;
        inputType.setImageResource(textMode ? R.drawable.kids_post_voice_record : R.drawable.kids_post_input);

        if (textMode) {
            inputVoiceLayout.setVisibility(GONE);
            inputEt.setVisibility(VISIBLE);
        } else {
            KeyboardUtils.hideKeyboard(getContext(), this);
            inputVoiceLayout.setVisibility(VISIBLE);
            inputEt.setVisibility(INVISIBLE);

            inputRecordStateIv.setVisibility(VISIBLE);
            inputRecordFinishLayout.setVisibility(GONE);
        }

        updatePublishButton();
    }

    /**
     * Stops playback, cancels any capture, hides the keyboard and goes back to text mode, then
     * tells the listener focus was lost; it neither clears typed text nor resets the recording
     * flag.
     */
    public void reset() {
        stopVoice();
        AudioRecorder.getInstance().cancel();
        KeyboardUtils.hideKeyboard(getContext(), this);
        setInputText(true);
        if (inputListener != null) {
            inputListener.onFocusChanged(false);
        }
        inputEt.clearFocus();
    }

    public void focusInput() {
        inputEt.requestFocus();
        KeyboardUtils.showKeyboard(getContext(), this);
    }

    public void setHint(String hint) {
        inputEt.setHint(hint);
    }

    public void setHint(@StringRes int hint) {
        inputEt.setHint(hint);
    }

    /**
     * Clears text, clip and duration in either mode; only in voice mode does it also end the
     * recording state and show the record button again.
     */
    public void clearInput() {
        inputEt.setText("");

        voicePath = null;
        voiceDuration = 0;
        if (!textMode) {
            setRecording(false);
            inputRecordStateIv.setVisibility(VISIBLE);
            inputRecordFinishLayout.setVisibility(GONE);
        }
        updatePublishButton();
    }

    /**
     * The recording state is shown before permission is asked; if requestPermissions returns false
     * it is turned back off and nothing is captured. getContext() must be an Activity or the cast
     * throws.
     */
    private void prepareRecording(boolean update) {
        setRecording(update);
        inputRecordStateIv.setVisibility(VISIBLE);
        inputRecordFinishLayout.setVisibility(GONE);

        if (PermissionHelper.requestPermissions((Activity) getContext())) {
            startRecording();
        } else {
            setRecording(false);
        }
        updatePublishButton();
    }

    private void startRecording() {
        // The callback swaps the record button for the finished layout, stores the clip and its
        // seconds, ends the recording state and shows the length as, for example, "12s". Its
        // voicePath parameter shadows the field, hence this.voicePath.
        AudioRecorder.getInstance().start(getContext(), 300, (voicePath, duration) -> {
            inputRecordStateIv.setVisibility(GONE);
            inputRecordFinishLayout.setVisibility(VISIBLE);

            this.voicePath = voicePath;
            voiceDuration = duration;
            setRecording(false);
            inputVoiceDuration.setText(duration + "s");
        });
    }

    /**
     * Public, so callers can set the state too; the animated icon is started whenever recording is
     * true, and the call ends by refreshing the send button.
     */
    public void setRecording(boolean recording) {
        this.recording = recording;

        int stringRes = recording ? R.string.kids_stop_record_voice : R.string.kids_start_record_voice;
        inputRecordStateIv.setText(stringRes);

        int recordIconRes = recording ? R.drawable.kids_anim_post_record_voice : R.drawable.kids_post_record_with_bg;
        Drawable recordIcon = getResources().getDrawable(recordIconRes);
        inputRecordStateIv.setCompoundDrawablesWithIntrinsicBounds(null, recordIcon, null, null);
        if (recordIcon instanceof AnimationDrawable) {
            ((AnimationDrawable) recordIcon).start();
        }

        updatePublishButton();
    }

    /**
     * Example: voice mode with a saved clip while recording is true stays disabled; once recording
     * is false the button turns enabled and shows kids_send.
     */
    private void updatePublishButton() {
        boolean canPublish;
        if (textMode) {
            String content = inputEt.getText().toString();
            canPublish = !TextUtils.isEmpty(content);
        } else {
            canPublish = !recording && !TextUtils.isEmpty(voicePath);
        }

        inputPublish.setEnabled(canPublish);
        inputPublish.setImageResource(canPublish ? R.drawable.kids_send : R.drawable.kids_send_gray);
    }

    private void stopRecording() {
        AudioRecorder.getInstance().stop();
    }

    /**
     * Any earlier playback is stopped first; the player is created once and reused, and its
     * listener is replaced on each play.
     */
    private void playVoice() {
        stopVoice();
        if (voicePlayer == null) {
            voicePlayer = new AudioPlayer();
        }

        voicePlayer.setListener(new AudioPlayerListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onStop() {
                inputVoicePlaying.setImageResource(R.drawable.kids_player3);
            }

            @Override
            public void onFinish() {
                inputVoicePlaying.setImageResource(R.drawable.kids_player3);
            }

            @Override
            public void onError(Throwable error) {
                inputVoicePlaying.setImageResource(R.drawable.kids_player3);
            }
        });

        voicePlayer.play(voicePath);
        // This cast assumes kids_anim_player is an AnimationDrawable. onStop, onFinish or onError
        // later replaces it with a still frame.
        inputVoicePlaying.setImageResource(R.drawable.kids_anim_player);
        ((AnimationDrawable) inputVoicePlaying.getDrawable()).start();
    }

    /**
     * The player exists only after the first playVoice, hence the null check.
     */
    private void stopVoice() {
        if (voicePlayer != null) {
            voicePlayer.stop();
        }
    }

    public void setOnInputEventListener(OnInputEventListener listener) {
        inputListener = listener;
    }

    /**
     * onSend gets isTextMessage true with the text and 0, or false with the clip path and its
     * seconds.
     */
    public interface OnInputEventListener {
        void onSend(boolean isTextMessage, String content, int voiceDuration);
        void onFocusChanged(boolean focus);
        void onCommentsClick();
        void onShareClick();
    }
}
