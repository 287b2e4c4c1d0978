/*
 * Shows news items with title, first image, author and time, read count and like count. The like
 * view either toasts that the item is already liked or passes the item and its row position to the
 * callback. setData replaces the list reference instead of copying into it, so the caller's list
 * becomes the adapter's list, and it does not call notifyDataSetChanged itself.
 */
package com.welleto.adapter.social;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.welleto.adapter.CommonAdapter;
import com.welleto.adapter.CommonViewHolder;
import com.welleto.bean.social.InfoMationInfo;
import com.welleto.main.R;
import com.welleto.widget.CommonDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯列表：标题、首图、作者和时间、阅读数、点赞
 */
public class SocialInfomationHomeAdapter extends CommonAdapter<InfoMationInfo> {

    /**
     * 点赞回调
     */
    public interface IInfomationCallBack {
        void setGood(int position, InfoMationInfo entity);
    }

    private IInfomationCallBack mCallBack;

    public SocialInfomationHomeAdapter(Context context, IInfomationCallBack callBack) {
        super(context, new ArrayList<InfoMationInfo>(), R.layout.item_infomation_home);
        mCallBack = callBack;
    }

    public void setData(List<InfoMationInfo> list) {
        // Null becomes a new empty list, so getCount and getItem keep working.
        mDatas = list == null ? new ArrayList<InfoMationInfo>() : list;
    }

    @Override
    public void setViewData(final int position, CommonViewHolder viewHolder, final InfoMationInfo info) {
        ImageView iv_image = viewHolder.getView(R.id.iv_image);
        TextView tv_good = viewHolder.getView(R.id.tv_good);
        ((TextView) viewHolder.getView(R.id.tv_name)).setText(info.getInfName());
        ((TextView) viewHolder.getView(R.id.tv_author)).setText((info.getPenName() + "  " + info.getPubTime()).trim());
        ((TextView) viewHolder.getView(R.id.tv_read)).setText("阅读 " + info.getReadNum());
        tv_good.setText(info.getLikeNum() + "");
        // "1" 为已点赞
        final boolean liked = "1".equals(info.getLikeState());
        Drawable good = ContextCompat.getDrawable(mContext, liked ? R.mipmap.social_good_s : R.mipmap.social_good);
        // setCompoundDrawables draws nothing without bounds, so they are set from the drawable's
        // minimum size first.
        good.setBounds(0, 0, good.getMinimumWidth(), good.getMinimumHeight());
        tv_good.setCompoundDrawables(good, null, null, null);
        tv_good.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // liked is captured at bind time, so after a like through the callback this row
                // changes only once it is rebound.
                if (liked) {
                    CommonDialog.showToast(mContext, false, "已点赞！");
                } else if (mCallBack != null) {
                    mCallBack.setGood(position, info);
                }
            }
        });
        List<String> imgList = info.getImgList();
        // getImgList must return a non-null list; an empty one hides the image, otherwise the
        // first URL loads with the default picture for both loading and errors.
        if (imgList.isEmpty()) {
            iv_image.setVisibility(View.GONE);
        } else {
            iv_image.setVisibility(View.VISIBLE);
            Picasso.with(mContext).load(imgList.get(0)).placeholder(R.mipmap.ic_infomation_default)
                    .error(R.mipmap.ic_infomation_default).into(iv_image);
        }
    }
}
