package com.welleto.adapter.social;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.welleto.bean.social.InfoMationInfo;
import com.welleto.main.R;
import com.welleto.widget.CommonDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯列表：标题、首图、作者和时间、阅读数、点赞
 */
public class SocialInfomationHomeAdapter extends BaseAdapter {

    /**
     * 点赞回调
     */
    public interface IInfomationCallBack {
        void setGood(int position, InfoMationInfo entity);
    }

    private Context mContext;
    private IInfomationCallBack mCallBack;
    private List<InfoMationInfo> mList = new ArrayList<>();

    public SocialInfomationHomeAdapter(Context context, IInfomationCallBack callBack) {
        mContext = context;
        mCallBack = callBack;
    }

    public void setData(List<InfoMationInfo> list) {
        mList = list == null ? new ArrayList<InfoMationInfo>() : list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public InfoMationInfo getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_infomation_home, parent, false);
            holder = new ViewHolder();
            holder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_author = (TextView) convertView.findViewById(R.id.tv_author);
            holder.tv_read = (TextView) convertView.findViewById(R.id.tv_read);
            holder.tv_good = (TextView) convertView.findViewById(R.id.tv_good);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final InfoMationInfo info = mList.get(position);
        holder.tv_name.setText(info.getInfName());
        holder.tv_author.setText((info.getPenName() + "  " + info.getPubTime()).trim());
        holder.tv_read.setText("阅读 " + info.getReadNum());
        holder.tv_good.setText(info.getLikeNum() + "");
        // "1" 为已点赞
        final boolean liked = "1".equals(info.getLikeState());
        Drawable good = ContextCompat.getDrawable(mContext, liked ? R.mipmap.social_good_s : R.mipmap.social_good);
        good.setBounds(0, 0, good.getMinimumWidth(), good.getMinimumHeight());
        holder.tv_good.setCompoundDrawables(good, null, null, null);
        holder.tv_good.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (liked) {
                    CommonDialog.showToast(mContext, false, "已点赞！");
                } else if (mCallBack != null) {
                    mCallBack.setGood(position, info);
                }
            }
        });
        List<String> imgList = info.getImgList();
        if (imgList.isEmpty()) {
            holder.iv_image.setVisibility(View.GONE);
        } else {
            holder.iv_image.setVisibility(View.VISIBLE);
            Picasso.with(mContext).load(imgList.get(0)).placeholder(R.mipmap.ic_infomation_default)
                    .error(R.mipmap.ic_infomation_default).into(holder.iv_image);
        }
        return convertView;
    }

    private static class ViewHolder {
        ImageView iv_image;
        TextView tv_name;
        TextView tv_author;
        TextView tv_read;
        TextView tv_good;
    }
}
