/*
 * A play/pause toggle that shows a text label beside an icon. Construction inflates the
 * kids_voice_btn layout into this view, binds its child views with ButterKnife, then reads the
 * text color, size and centering attributes and applies them. A click on the bound container calls
 * toggle, which notifies the listener and flips the playing flag and icon. startPlaying and
 * stopPlaying set the state directly, changing only the flag and the icon, and never call the
 * listener.
 */
package com.vallenix.android.kids.ui;

import unnamed.R;



import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.StringUtils;


/**
 * 语音播放按钮
 */
public class VoiceButton extends BaseLinearLayout {
    private int textColor;
    private int textSize;
    private boolean centerHorizontal;
    private String text;
    private String audioUrl;
    /**
     * toggle branches on this flag; only startPlaying and stopPlaying change it, so callers use
     * them to keep the icon in step with real playback.
     */
    private boolean playing;
    private ToggleListener listener;

    @BindView(R.id.play_container)
    LinearLayout playContainer;
    @BindView(R.id.icon_view)
    ImageView iconView;
    @BindView(R.id.content_view)
    TextView contentView;

    public VoiceButton(Context context) {
        super(context);
    }

    public VoiceButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VoiceButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void setupView(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.setupView(context, inflater, attrs);
        // Inflation must come before ButterKnife.bind, which looks up the bound fields among the
        // inflated children. updateTextStyle runs last because it writes to those bound views.
        inflater.inflate(R.layout.kids_voice_btn, this, true);
        ButterKnife.bind(this);
        readAttributes(context, attrs);
        updateTextStyle();
    }

    private void updateTextStyle(){
        contentView.setTextColor(textColor);
        // textSize holds pixels, and setTextSize(float) reads its argument as scaled pixels, so
        // the value is converted to dp first; the default of 14 is also treated as pixels.
        contentView.setTextSize(ConvertUtils.px2dp(textSize));
        if(centerHorizontal){
            playContainer.setGravity(Gravity.CENTER);
        }else {
            playContainer.setGravity(Gravity.CENTER_VERTICAL);
        }
    }

    private void readAttributes(Context context, AttributeSet attrs){
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VoiceButton);
        // With the transparent default, the label text is not visible unless textColor is set in
        // XML.
        textColor = typedArray.getColor(R.styleable.VoiceButton_textColor, Color.TRANSPARENT);
        textSize = typedArray.getDimensionPixelSize(R.styleable.VoiceButton_textSize, 14);
        centerHorizontal = typedArray.getBoolean(R.styleable.VoiceButton_centerHorizontal, false);
        typedArray.recycle();
    }

    public void setContent(String text, String audioUrl) {
        this.text = text;
        this.audioUrl = audioUrl;
        contentView.setText(text);
    }

    @OnClick
    public void toggle(){
        // When starting playback, the listener is skipped if no listener is set or the audio URL
        // is empty, but the icon still switches to pause.
        if(!playing){
            if(listener != null && !StringUtils.isEmpty(audioUrl)){
                listener.onPlay(audioUrl);
            }
            startPlaying();
        }else {
            if(listener != null){
                listener.onPause();
            }
            stopPlaying();
        }
    }

    public void startPlaying(){
        playing = true;
        iconView.setImageResource(R.drawable.kids_voice_pause);
    }

    public void stopPlaying(){
        playing = false;
        iconView.setImageResource(R.drawable.kids_voice_play);
    }

    public void setListener(ToggleListener listener) {
        this.listener = listener;
    }

    public interface ToggleListener {
        void onPlay(String url);
        void onPause();
    }
}
