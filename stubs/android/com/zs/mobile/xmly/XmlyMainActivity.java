/*
 * Stand-in for the app's audio module (com.zs.mobile.xmly), which is not served: its main
 * screen. The audio service's catalogue can't be had here, so the screen only shows the player's
 * state, the track it is playing, and lets it pause or go on.
 */
package com.zs.mobile.xmly;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.zs.mobile.xmly.widget.XmlyManager;

/**
 * Shows the shared player's current track and whether it is playing, with one button that pauses
 * or resumes it and then redraws; with no current track, showState shows a placeholder and hides
 * the button.
 */
public class XmlyMainActivity extends Activity {
    private TextView mState;
    private Button mPlay;
    private XmPlayerManager mPlayerManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPlayerManager = XmlyManager.getInstance(this).getPlayManager();
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(Color.WHITE);
        TextView title = new TextView(this);
        title.setText("音频");
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setTextColor(Color.BLACK);
        root.addView(title);
        mState = new TextView(this);
        mState.setPadding(0, pad, 0, pad);
        root.addView(mState);
        mPlay = new Button(this);
        mPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPlayerManager.isPlaying()) {
                    mPlayerManager.pause();
                } else {
                    mPlayerManager.play();
                }
                showState();
            }
        });
        root.addView(mPlay);
        setContentView(root);
    }

    @Override
    protected void onResume() {
        super.onResume();
        showState();
    }

    private void showState() {
        Track track = mPlayerManager.getCurrSound();
        if (track == null) {
            mState.setText("暂无播放内容");
            mPlay.setVisibility(View.GONE);
            return;
        }
        mState.setText((mPlayerManager.isPlaying() ? "正在播放：" : "已暂停：") + track.getTrackTitle());
        mPlay.setText(mPlayerManager.isPlaying() ? "暂停" : "播放");
        mPlay.setVisibility(View.VISIBLE);
    }
}
