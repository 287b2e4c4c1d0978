/*
 * A button that disables itself and counts down in seconds. Each tick saves the remaining count
 * under the "countDown" key of SPSettings. A newly constructed button reads that key and resumes
 * any countdown above zero.
 */
package com.welleto.widget;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import com.welleto.sharedPreferences.SPSettings;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Description: 倒计时button
 */

public class CountDownButton extends AppCompatButton {
	private int mSecond;
	private String mtext;
	private Context mContext;

	public CountDownButton(Context context) {
		this(context,null);
	}

	public CountDownButton(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}

	public CountDownButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext=context;
		//恢复未结束的倒计时
		int countDown = SPSettings.getInt("countDown", 0);
		if (countDown>0) {
			setCountDown(countDown);
		}

	}
	public void setCountDown(int second) {
		mSecond = second;
		// The current label is saved here so it can be restored when the count reaches zero.
		mtext=getText().toString();
		setEnabled(false);
		setText(mSecond + " S");
		setAlpha(0.4f);
		// The first tick comes after 1000 ms, then one every 1000 ms. Each tick runs on the UI
		// thread through the context cast to Activity, so the button must be created with an
		// Activity context.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				((Activity) mContext).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mSecond -= 1;
						SPSettings.put("countDown",mSecond);
						// For example, setCountDown(3) shows "3 S", then "2 S", then "1 S". The
						// third tick brings the count to 0, restores the label, re-enables the
						// button and cancels the timer.
						if (mSecond < 1) {
							setEnabled(true);
							setText(mtext);
							setAlpha(1f);
							timer.cancel();
						} else {
							setText(mSecond + " S");
						}
					}
				});
			}
		}, 1000, 1000);

	}
}
