package com.welleto.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.welleto.bean.MemderHeadBean;
import com.welleto.main.R;
import com.welleto.utils.VerifyUtils;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 位置共享页的车辆列表：车队编号、车牌、会员、车辆状态和与自己车的距离
 */
public class PositionEnjoyTogeterAdapter extends BaseAdapter {
    //状态颜色与地图信息窗一致：启动绿色，熄火黄色，离线红色
    private static final int GREEN = Color.parseColor("#AEE974");
    private static final int YELLOW = Color.parseColor("#F0EA6B");

    private Context mContext;
    private List<MemderHeadBean.ObjBean> mList;
    //自己车的位置，未知时为 null
    private LatLng mCar;

    public PositionEnjoyTogeterAdapter(Context context, List<MemderHeadBean.ObjBean> list, LatLng car) {
        mContext = context;
        mList = list;
        mCar = car;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_position_enjoy_together, null);
            holder = new ViewHolder();
            holder.tv_fleet = (TextView) convertView.findViewById(R.id.tv_position_fleet);
            holder.tv_car = (TextView) convertView.findViewById(R.id.tv_position_car);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_position_name);
            holder.tv_state = (TextView) convertView.findViewById(R.id.tv_position_state);
            holder.tv_distance = (TextView) convertView.findViewById(R.id.tv_position_distance);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MemderHeadBean.ObjBean bean = mList.get(position);

        MemderHeadBean.ObjBean.ActivityMemberBean activityMember = bean.getActivityMember();
        holder.tv_fleet.setText(activityMember != null && !VerifyUtils.isNull(activityMember.getFleetNo())
                ? activityMember.getFleetNo() : "--");
        MemderHeadBean.ObjBean.MemberCarBean car = bean.getMemberCar();
        holder.tv_car.setText(car != null && !VerifyUtils.isNull(car.getCarNumber()) ? car.getCarNumber() : "");

        String name = "";
        MemderHeadBean.ObjBean.MemberBean member = bean.getMember();
        if (member != null) {
            if (!VerifyUtils.isNull(member.getNickName())) {
                name = member.getNickName();
            } else if (!VerifyUtils.isNull(member.getAccount())) {
                String account = member.getAccount();
                name = account.length() > 7 ? account.substring(7) : account;
            }
        }
        holder.tv_name.setText(name);

        if (bean.getOnline() == 1) {
            if (bean.getAcc() == 1) {
                holder.tv_state.setTextColor(GREEN);
                holder.tv_state.setText("启动");
            } else {
                holder.tv_state.setTextColor(YELLOW);
                holder.tv_state.setText("熄火");
            }
        } else {
            holder.tv_state.setTextColor(mContext.getResources().getColor(R.color.txt_red));
            holder.tv_state.setText("离线");
        }

        //与自己车的距离，公里保留一位小数
        if (mCar != null && (bean.getLatitude() > 0 || bean.getLongitude() > 0)) {
            double distance = DistanceUtil.getDistance(mCar, new LatLng(bean.getLatitude(), bean.getLongitude())) / 1000;
            holder.tv_distance.setText(new DecimalFormat("######0.0").format(distance) + "KM");
        } else {
            holder.tv_distance.setText("--");
        }
        return convertView;
    }

    private static class ViewHolder {
        TextView tv_fleet, tv_car, tv_name, tv_state, tv_distance;
    }
}
