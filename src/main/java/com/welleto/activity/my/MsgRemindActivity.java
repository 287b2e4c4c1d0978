/*
 * Shows a paged list of reminders for one category and deletes them either one at a time by
 * swiping a row or in a batch from an edit mode with per-row and select-all checkboxes. init reads
 * the title and category id from the intent and requests page 1. Each response goes through
 * mHttpResultCallBack, which appends rows or removes the checked rows and then posts the tag to
 * mCommonHandler, so messageCallBack redraws the list and the empty hint. Check state lives on
 * each RemindBean.Row, and mCheckAll with the select-all image mirrors it. getCheckedIds snapshots
 * the checked rows into mCheckedRows before a batch delete, so the response removes exactly those
 * rows.
 */
package com.welleto.activity.my;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.com.hankkin.library.RefreshSwipeMenuListView;
import com.com.hankkin.library.SwipeMenu;
import com.com.hankkin.library.SwipeMenuCreator;
import com.com.hankkin.library.SwipeMenuItem;
import com.welleto.adapter.CommonAdapter;
import com.welleto.adapter.CommonViewHolder;
import com.welleto.base.BaseActivity;
import com.welleto.base.BaseApplication;
import com.welleto.bean.RemindBean;
import com.welleto.main.R;
import com.welleto.net.HttpApi;
import com.welleto.okhttp.OkHttpWrapper;
import com.welleto.utils.ConvertUtils;
import com.welleto.utils.GsonUtils;
import com.welleto.utils.VerifyUtils;
import com.welleto.widget.CommonDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 提醒功能
 */

public class MsgRemindActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra keys read by init; when EXTRA_CATEGORY_ID is absent, mCategoryId becomes -1,
     * which matches no case in the logo switch in setViewData.
     */
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_CATEGORY_ID = "categoryId";
    private RefreshSwipeMenuListView mRefreshSwipeMenuListView;
    /**
     * Page sent with each getRemind request: refresh resets it to 1, and load-more pre-increments
     * it, so the first load-more asks for page 2.
     */
    private int mPage = 1;
    /**
     * Backing list shared with mRowAdapter, which is built from this same instance, so rows are
     * added and removed in place and the field is never reassigned.
     */
    private List<RemindBean.Row> mRows = new ArrayList<>();
    /**
     * Rows that were checked when the delete button was last tapped; they are removed from mRows
     * when the batch delete result arrives.
     */
    private List<RemindBean.Row> mCheckedRows = new ArrayList<>();
    private String mTitle;
    private int mCategoryId;
    /**
     * True while the row checkboxes and the select-all bar are shown.
     */
    private boolean mIsEdit = false;
    /**
     * Whether every row is checked; it decides which select-all image is shown.
     */
    private boolean mCheckAll = false;
    /**
     * mRows is declared above this initializer, so it is already non-null when the adapter is
     * constructed with it.
     */
    private CommonAdapter<RemindBean.Row> mRowAdapter = new CommonAdapter<RemindBean.Row>
            (BaseApplication.getContext(), mRows, R.layout.item_remind) {
        @Override
        public void setViewData(final int position, CommonViewHolder viewHolder, RemindBean.Row bean) {
            ImageView iv_logo = (ImageView) viewHolder.getView(R.id.iv_logo);
            TextView tv_title = (TextView) viewHolder.getView(R.id.tv_title);
            TextView tv_time = (TextView) viewHolder.getView(R.id.tv_time);
            TextView tv_content = (TextView) viewHolder.getView(R.id.tv_content);
            CheckBox checkBox = (CheckBox) viewHolder.getView(R.id.cb_checkbox);
            // Every row shows the screen title from the intent rather than a per-row title.
            tv_title.setText(mTitle);
            tv_time.setText(bean.getCreateTime());
            tv_content.setText(bean.getContent());
            // a recycled view still carries the listener of its previous position
            checkBox.setOnCheckedChangeListener(null);
            // The checked state comes from the bean, so it survives view recycling and select-all
            // changes.
            checkBox.setChecked(bean.isChecked());
            checkBox.setVisibility(mIsEdit ? View.VISIBLE : View.GONE);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The bind's final position is captured, so the change is written back to that
                    // row's bean and a later notifyDataSetChanged redraws it correctly.
                    mRows.get(position).setChecked(isChecked);
                    // Unchecking a row always clears select-all; checking a row sets select-all
                    // only when every row is now checked.
                    isCheckedAll(isChecked);
                }
            });
            // The logo depends on the screen's category and not on the row, so with category 2
            // every row shows ic_car_remind.
            switch (mCategoryId) {
                case 0:
                    iv_logo.setImageResource(R.mipmap.ic_other_remind);
                    break;
                case 1:
                    iv_logo.setImageResource(R.mipmap.ic_electronic_fence);
                    break;
                case 2:
                    iv_logo.setImageResource(R.mipmap.ic_car_remind);
                    break;
                case 3:
                    iv_logo.setImageResource(R.mipmap.ic_notice_remind);
                    break;
            }
        }
    };
    private ImageView ivCheckedAll;
    private RefreshSwipeMenuListView.OnRefreshListener mOnRefreshListener = new RefreshSwipeMenuListView
            .OnRefreshListener() {
        @Override
        public void onRefresh() {
            // The page is reset and the list cleared before the request, so the reply replaces the
            // old rows instead of appending to them.
            mPage = 1;
            mRows.clear();
            // Notify now so the cleared list does not keep drawing stale rows while the request
            // runs.
            mRowAdapter.notifyDataSetChanged();
            HttpApi.getInstance().getRemind(mHttpResultCallBack, mCategoryId, mPage);
        }

        @Override
        public void onLoadMore() {
            // Pre-increment: the page is advanced before it is sent, and the reply appends to
            // mRows.
            HttpApi.getInstance().getRemind(mHttpResultCallBack, mCategoryId, ++mPage);
        }
    };
    private SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void create(SwipeMenu menu) {
            // The swipe menu has a single red delete item, 80 dp wide, with a white title.
            SwipeMenuItem deleteItem = new SwipeMenuItem(
                    getApplicationContext());
            deleteItem.setBackground(new ColorDrawable(getResources().getColor(R.color.txt_red)));
            deleteItem.setWidth((int) ConvertUtils.dpToPx(80));
            deleteItem.setTitle("删除");
            deleteItem.setTitleSize(16);
            deleteItem.setTitleColor(Color.WHITE);
            menu.addMenuItem(deleteItem);
        }
    };
    private RefreshSwipeMenuListView.OnMenuItemClickListener
            mOnMenuItemClickListener = new RefreshSwipeMenuListView.OnMenuItemClickListener() {
        @Override
        public void onMenuItemClick(final int position, SwipeMenu menu, int index) {
            // getChildAt counts only the visible children, so the first visible position is
            // subtracted and one more child is skipped ahead of the data rows; for example,
            // position 5 with first visible 3 gives child 3.
            View v = mRefreshSwipeMenuListView.getChildAt(position + 1 - mRefreshSwipeMenuListView
                    .getFirstVisiblePosition());
            Animation animation = AnimationUtils.loadAnimation(v.getContext(), R.anim.list_anim);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // The delete request goes out when the animation starts, while mRows still
                    // holds the row at this position.
                    HttpApi.getInstance().delRemind(mHttpResultCallBack, mRows.get(position).getId());
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    animation.cancel();
                    // The row is removed by object only after the animation ends, so the animated
                    // view is not rebound mid-animation.
                    mRows.remove(mRows.get(position));
                    mRowAdapter.notifyDataSetChanged();
                }
            });
            v.startAnimation(animation);
        }
    };
    private OkHttpWrapper.HttpResultCallBack mHttpResultCallBack = new OkHttpWrapper
            .HttpResultCallBack() {
        @Override
        public void httpResultCallBack(int tag, String result, int progress) {
            // Only results accepted by checkResult are handled: 10016 appends a page, 101161
            // finishes a batch delete. A failure ends the pull.
            if (checkResult(tag, result)) {
                if (tag == HttpApi.TAG_GET_REMIND) {
                    // A reply whose rows are null adds nothing and sends no message, so
                    // messageCallBack does not run for it.
                    List<RemindBean.Row> rows = GsonUtils.jsonToBean(result, RemindBean.class).getRows();
                    if (rows != null) {
                        mRows.addAll(rows);
                        // UI work is left to messageCallBack through the handler; only the list
                        // data changes here.
                        mCommonHandler.sendEmptyMessage(tag);
                    }
                } else if (tag == HttpApi.TAG_DEL_REMIND_LIST) {
                    // removeAll matches rows by equals against the snapshot taken in
                    // getCheckedIds.
                    mRows.removeAll(mCheckedRows);
                    mCommonHandler.sendEmptyMessage(tag);
                }
            } else {
                // checkResult closes the loading dialog; the pull is ended here (answers arrive on
                // the main thread).
                mRefreshSwipeMenuListView.complete();
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remind);
        init();
    }

    private void init() {
        mRefreshSwipeMenuListView = (RefreshSwipeMenuListView) findViewById(R.id
                .mRefreshSwipeMenuListView);
        mTitle = getIntent().getStringExtra(EXTRA_TITLE);
        // The default of -1 applies when the caller passes no category.
        mCategoryId = getIntent().getIntExtra(EXTRA_CATEGORY_ID, -1);
        setTitle(mTitle);
        TextView tvRight = (TextView) findViewById(R.id.tv_rightMenu);
        findViewById(R.id.ll_checked).setOnClickListener(this);
        findViewById(R.id.tv_checked_del).setOnClickListener(this);
        ivCheckedAll = (ImageView) findViewById(R.id.iv_checkBox_all);
        tvRight.setText("编辑");
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setOnClickListener(this);
        mRefreshSwipeMenuListView.setAdapter(mRowAdapter);
        mRefreshSwipeMenuListView.setOnRefreshListener(mOnRefreshListener);
        mRefreshSwipeMenuListView.setMenuCreator(mSwipeMenuCreator);
        mRefreshSwipeMenuListView.setOnMenuItemClickListener(mOnMenuItemClickListener);
        // The loading dialog covers the first page request.
        mCommonLoadDialog.show();
        HttpApi.getInstance().getRemind(mHttpResultCallBack, mCategoryId, mPage);
    }

    @Override
    public void messageCallBack(Message msg) {
        super.messageCallBack(msg);
        if (msg.what == HttpApi.TAG_GET_REMIND) {
            // Ends the pull-to-refresh or load-more indicator before redrawing.
            mRefreshSwipeMenuListView.complete();
            mRowAdapter.notifyDataSetChanged();
            // With zero rows the hint is shown and the list hidden; otherwise the reverse.
            findViewById(R.id.tv_hint).setVisibility(mRowAdapter.getCount() > 0 ? View.GONE : View
                    .VISIBLE);
            mRefreshSwipeMenuListView.setVisibility(mRowAdapter.getCount() > 0 ? View.VISIBLE :
                    View.GONE);
        } else if (msg.what == HttpApi.TAG_DEL_REMIND_LIST) {
            CommonDialog.showToast(this, true, "删除成功");
            // After a batch delete, edit mode and select-all are reset so the bar hides and the
            // row checkboxes disappear on redraw.
            mIsEdit = false;
            mCheckAll = false;
            ivCheckedAll.setImageResource(R.mipmap.checkbox_false);
            setCheckAllView();
            mRowAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_rightMenu:
                // Toggling edit mode only changes visibility; the rows' checked flags are kept.
                mIsEdit = !mIsEdit;
                setCheckAllView();
                break;
            case R.id.ll_checked:
                // Select-all flips and is applied to every row through setCheckAllStatus.
                mCheckAll = !mCheckAll;
                setCheckAllStatus();
                break;
            case R.id.tv_checked_del:
                // Final so the dialog callback below can use it.
                final String ids = getCheckedIds();
                // An empty id string means no row is checked, so a toast is shown and no dialog
                // opens.
                if (VerifyUtils.isNull(ids)) {
                    CommonDialog.showToast(this, false, "请选择需要删除的消息");
                    return;
                }
                CommonDialog dialog = new CommonDialog(this, "确定要删除这些信息吗？", "取消",
                        "确定", new CommonDialog.OnClickCallBack() {
                    @Override
                    public void onClickCallBack(CommonDialog commonDialog, View v, String content,
                                                int position) {
                        // Only a click on bt_hintRight starts the delete.
                        if (v.getId() == R.id.bt_hintRight) {
                            delRemindList(ids);
                        }
                    }
                });
                dialog.show();
                break;
        }
    }

    private void delRemindList(String ids) {
        // Results come back through mHttpResultCallBack, which removes mCheckedRows for
        // TAG_DEL_REMIND_LIST.
        HttpApi.getInstance().delRemindList(mHttpResultCallBack, ids);
    }

    /**
     * 编辑状态
     */
    private void setCheckAllView() {
        findViewById(R.id.ll_check_all).setVisibility(mIsEdit ? View.VISIBLE : View.GONE);
        // Redraw so every row checkbox follows mIsEdit.
        mRowAdapter.notifyDataSetChanged();
    }

    private void setCheckAllStatus() {
        ivCheckedAll.setImageResource(mCheckAll ? R.mipmap.checkbox_true : R.mipmap.checkbox_false);
        changeAllStatus(mCheckAll);
    }

    /**
     * 全选/全取消
     */
    private void changeAllStatus(boolean status) {
        // Setting flags on the beans rather than on the views; during rebinding each checkbox
        // listener is detached before setChecked, so this does not re-enter isCheckedAll.
        for (RemindBean.Row row : mRows) {
            row.setChecked(status);
        }
        mRowAdapter.notifyDataSetChanged();
    }

    /**
     * 单选后是否全选
     */
    private void isCheckedAll(boolean isChecked) {
        if (isChecked) {
            mCheckAll = getCheckedAllStatus();
        } else {
            mCheckAll = false;
        }
        ivCheckedAll.setImageResource(mCheckAll ? R.mipmap.checkbox_true : R.mipmap.checkbox_false);
    }

    /**
     * Scans every row; an empty list yields true.
     */
    private boolean getCheckedAllStatus() {
        boolean status = true;
        for (RemindBean.Row row : mRows) {
            if (!row.isChecked()) {
                status = false;
            }
        }
        return status;
    }

    private String getCheckedIds() {
        mCheckedRows.clear();
        StringBuilder builder = new StringBuilder();
        for (RemindBean.Row row : mRows) {
            if (row.isChecked()) {
                mCheckedRows.add(row);
                // Each id is followed by a comma, so ids 3 and 7 give "3,7,".
                builder.append(row.getId() + ",");
            }
        }
        return builder.toString();
    }
}
