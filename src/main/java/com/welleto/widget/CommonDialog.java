/*
 * Builds four kinds of dialog from the one shared dialog_common layout: a loading spinner, a hint
 * with one or two buttons, a bottom list of choices and a text-input prompt. Each constructor
 * turns on the section it needs and wires its buttons. Hint and input buttons, and list rows,
 * dismiss the dialog first and then report to an OnClickCallBack. The inflated mLayout is only
 * attached to the window inside show(), so the dialog gets its content when it is shown. A static
 * helper shows a separate short-lived status toast built from the same layout.
 */
package com.welleto.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welleto.main.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 通用dialog
 */

public class CommonDialog extends Dialog implements View.OnClickListener {
	/**
	 * These constants equal the button view ids, so a callback can compare v.getId() against them
	 * to tell which button fired.
	 */
	public static final int ONCLICK_HINT_OK =R.id.bt_hintOk;
	public static final int ONCLICK_HINT_LEFT =R.id.bt_hintLeft;
	public static final int ONCLICK_HINT_RIGHT =R.id.bt_hintRight;
	public static final int ONCLICK_INPUT_LEFT =R.id.bt_inputLeft;
	public static final int ONCLICK_INPUT_RIGHT =R.id.bt_inputRight;
	/**
	 * Only the list constructor fills these: the row TextViews and the divider Views of ll_choose,
	 * kept index-aligned so row i pairs with divider i.
	 */
	private List<TextView> mTextViews=new ArrayList<>();
	private List<View> mViews=new ArrayList<>();
	/**
	 * Stays null for the loading constructor; every click path checks for null before calling it.
	 */
	private OnClickCallBack mOnClickCallBack;
	private View mLayout;
	//点击返回
	public interface OnClickCallBack {
		//列表 index,点击了index项
		// 输入  index -1
		void onClickCallBack(CommonDialog dialog, View v,String content,int index);
	}

	/**
	 * Loading variant: shows the animated image, ignores touches outside, and uses an empty
	 * ColorDrawable background with zero dim so only the spinner is visible over the screen.
	 */
	public CommonDialog(Context context) {
		super(context);
		mLayout = View.inflate(context, R.layout.dialog_common, null);
		mLayout.findViewById(R.id.ll_load).setVisibility(View.VISIBLE);
		ImageView iv_gif= (ImageView) mLayout.findViewById(R.id.iv_gif);
		Glide.with(context).load(R.mipmap.gif_load).into(iv_gif);
		setCanceledOnTouchOutside(false);
		getWindow().setBackgroundDrawable(new ColorDrawable());
		getWindow().setDimAmount(0.0f);
	}

	//单按钮提示弹框
	public CommonDialog(Context context, String msg, String button, OnClickCallBack onClickCallBack) {
		super(context);
		mOnClickCallBack = onClickCallBack;
		mLayout = View.inflate(context, R.layout.dialog_common, null);
		mLayout.findViewById(R.id.ll_hint).setVisibility(View.VISIBLE);
		// Single-button hint: the divider and both side buttons are hidden so that only bt_hintOk
		// remains under the message.
		mLayout.findViewById(R.id.v_hint).setVisibility(View.GONE);
		mLayout.findViewById(R.id.bt_hintLeft).setVisibility(View.GONE);
		mLayout.findViewById(R.id.bt_hintRight).setVisibility(View.GONE);
		TextView tv_hintMsg = (TextView) mLayout.findViewById(R.id.tv_hintMsg);
		tv_hintMsg.setText(msg);
		Button bt_hintOk = (Button) mLayout.findViewById(R.id.bt_hintOk);
		bt_hintOk.setVisibility(View.VISIBLE);
		bt_hintOk.setText(button);
		bt_hintOk.setOnClickListener(this);
		getWindow().setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bt_white_8));
	}
	//提示弹框-双按钮
	public CommonDialog(Context context, String msg, String left, String right, OnClickCallBack
			onClickCallBack) {
		super(context);
		mOnClickCallBack = onClickCallBack;
		mLayout = View.inflate(context, R.layout.dialog_common, null);
		mLayout.findViewById(R.id.ll_hint).setVisibility(View.VISIBLE);
		TextView tv_hintMsg = (TextView) mLayout.findViewById(R.id.tv_hintMsg);
		Button bt_hintLeft = (Button) mLayout.findViewById(R.id.bt_hintLeft);
		Button bt_hintRight = (Button) mLayout.findViewById(R.id.bt_hintRight);
		tv_hintMsg.setText(msg);
		bt_hintLeft.setText(left);
		bt_hintRight.setText(right);
		bt_hintLeft.setOnClickListener(this);
		bt_hintRight.setOnClickListener(this);
		getWindow().setBackgroundDrawable(ContextCompat.getDrawable(context,R.drawable.bt_white_8));
	}

	//列表弹框
	public CommonDialog(Context context, String[] items,OnClickCallBack onClickCallBack) {
		// The decor padding is zeroed and the width set to MATCH_PARENT before the gravity is set
		// to BOTTOM, so the list spans the full screen width at the bottom.
		super(context, R.style.dialog_list);
		mOnClickCallBack = onClickCallBack;
		mLayout = View.inflate(context, R.layout.dialog_common, null);
		getWindow().getDecorView().setPadding(0,0,0,0);
		android.view.WindowManager.LayoutParams lp = getWindow().getAttributes();
		//设置宽度
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		getWindow().setAttributes(lp);
		getWindow().setGravity(Gravity.BOTTOM);
		LinearLayout linearLayout= (LinearLayout) mLayout.findViewById(R.id.ll_choose);
		linearLayout.setVisibility(View.VISIBLE);
		// Children of ll_choose are assumed to alternate row and divider: even positions are cast
		// to TextView, odd positions are kept as plain divider Views.
		for (int i= 0; i < linearLayout.getChildCount(); i++) {

			//title
			if (i%2==0) {
				TextView tv= (TextView) linearLayout.getChildAt(i);
				mTextViews.add(tv);
			}else {
				//线
				View view= linearLayout.getChildAt(i);
				mViews.add(view);
			}
		}
		// Rows beyond the available TextViews are dropped. For example, with six children there
		// are three TextViews, so items of length 5 shows only items[0] to items[2].
		for (int i = 0; i < items.length&&i<mTextViews.size(); i++) {
			final int index=i;
			final String content=items[i];
			final TextView tv=mTextViews.get(i);
			tv.setText(content);
			tv.setVisibility(View.VISIBLE);
			mViews.get(i).setVisibility(View.VISIBLE);
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The dialog is dismissed before the callback runs; the callback gets the
					// row's text and its zero-based index.
					dismiss();
					if (mOnClickCallBack!=null) {
						mOnClickCallBack.onClickCallBack(CommonDialog.this,tv,content,index);
					}
				}
			});
		}
	}
  //输入弹框
	public CommonDialog (String title, String left, String right, OnClickCallBack onClickCallBack, Context context) {
		// Title comes first and context last, so this signature does not clash with the two-button
		// hint constructor, which takes a context and three strings.
		super(context);
		mOnClickCallBack = onClickCallBack;
		mLayout = View.inflate(context, R.layout.dialog_common, null);
		mLayout.findViewById(R.id.ll_input).setVisibility(View.VISIBLE);
		TextView tv_inputTitle = (TextView) mLayout.findViewById(R.id.tv_inputTitle);
		Button bt_inputLeft = (Button) mLayout.findViewById(R.id.bt_inputLeft);
		Button bt_inputRight = (Button) mLayout.findViewById(R.id.bt_inputRight);
		tv_inputTitle.setText(title);
		bt_inputLeft.setText(left);
		bt_inputRight.setText(right);
		bt_inputLeft.setOnClickListener(this);
		bt_inputRight.setOnClickListener(this);
		getWindow().setBackgroundDrawable(ContextCompat.getDrawable(context,R.drawable.bt_white_8));
		getWindow().getAttributes().width=WindowManager.LayoutParams.MATCH_PARENT;
	}
	/**
	 * Static and independent of any CommonDialog instance. A null or empty msg shows nothing, and
	 * the context must be an Activity because it is cast before the destroyed check.
	 */
	public  static void showToast(final Context context, boolean execute, String msg) {
		if (msg == null || msg.isEmpty()) {
			return;
		}
		final Activity activity = (Activity) context;
		if (activity.isDestroyed()) {
			return;
		}
		View layout= View.inflate(context,R.layout.dialog_common,null);
		TextView tv_toastMsg= (TextView) layout.findViewById(R.id.tv_toastMsg);
		tv_toastMsg.setVisibility(View.VISIBLE);
		// The left icon is chosen by execute: one image for success, another for failure.
		tv_toastMsg.setCompoundDrawablesWithIntrinsicBounds((execute ? R.mipmap.ic_execute_true :
						R.mipmap.ic_execute_false), 0, 0, 0);
		tv_toastMsg.setText(msg);
		final Dialog dialog = new Dialog(context);
		dialog.setContentView(layout);
		dialog.setCanceledOnTouchOutside(false);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
		dialog.getWindow().setDimAmount(0.0f);
		dialog.show();
		// new Handler() binds to the calling thread's Looper, so this must run on a thread that
		// has one. After 1500 ms the toast is dismissed, unless the activity has already been
		// destroyed.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!activity.isDestroyed()) {
					dialog.dismiss();
				}
			}
		},1500);
	}

	/**
	 * super.show() runs before setContentView, and the content is set again on every show. The
	 * plain variant always hides tv_loadMsg.
	 */
	public void show() {
		super.show();
		getWindow().setContentView(mLayout);
		mLayout.findViewById(R.id.tv_loadMsg).setVisibility(View.GONE);
	}
	public void show(String msg) {
		super.show();
		getWindow().setContentView(mLayout);
		// A null or empty msg leaves tv_loadMsg exactly as it was, text and visibility included.
		if (msg != null && !msg.isEmpty()) {
			TextView tv_loadMsg= (TextView) mLayout.findViewById(R.id.tv_loadMsg);
			tv_loadMsg.setText(msg);
			tv_loadMsg.setVisibility(View.VISIBLE);
		}
	}
	public void dismiss() {
		super.dismiss();
	}

	/**
	 * Handles the hint and input buttons. The current text of et_inputContent is passed with index
	 * -1, and the field is then cleared so that the next display starts empty.
	 */
	@Override
	public void onClick(View v) {
		//实现点击事件
		dismiss();
		if (mOnClickCallBack!=null) {
			EditText et_inputContent= (EditText) findViewById(R.id.et_inputContent);
			mOnClickCallBack.onClickCallBack(CommonDialog.this,v,et_inputContent.getText().toString(),-1);
			//点击后置空
			et_inputContent.setText("");
		}
	}
}
