/*
 * Binds one row per shared-location member: fleet number, plate, display name, a coloured state
 * taken from the online and acc flags, and the distance to the own car. That car position is set
 * only in the constructor, so it stays the same for this adapter's lifetime. Missing parts of a
 * row fall back to "--" or empty text.
 */
package com.welleto.adapter;

import android.content.Context;
import android.graphics.Color;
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
public class PositionEnjoyTogeterAdapter extends CommonAdapter<MemderHeadBean.ObjBean> {
    //状态颜色与地图信息窗一致：启动绿色，熄火黄色，离线红色
    private static final int GREEN = Color.parseColor("#AEE974");
    private static final int YELLOW = Color.parseColor("#F0EA6B");

    //自己车的位置，未知时为 null
    private LatLng mCar;

    public PositionEnjoyTogeterAdapter(Context context, List<MemderHeadBean.ObjBean> list, LatLng car) {
        super(context, list, R.layout.item_position_enjoy_together);
        mCar = car;
    }

    @Override
    public void setViewData(int position, CommonViewHolder holder, MemderHeadBean.ObjBean bean) {
        TextView tv_fleet = holder.getView(R.id.tv_position_fleet);
        TextView tv_car = holder.getView(R.id.tv_position_car);
        TextView tv_name = holder.getView(R.id.tv_position_name);
        TextView tv_state = holder.getView(R.id.tv_position_state);
        TextView tv_distance = holder.getView(R.id.tv_position_distance);
        MemderHeadBean.ObjBean.ActivityMemberBean activityMember = bean.getActivityMember();
        // Either no activity-member bean or an empty fleet number shows "--".
        tv_fleet.setText(activityMember != null && !VerifyUtils.isNull(activityMember.getFleetNo())
                ? activityMember.getFleetNo() : "--");
        MemderHeadBean.ObjBean.MemberCarBean car = bean.getMemberCar();
        tv_car.setText(car != null && !VerifyUtils.isNull(car.getCarNumber()) ? car.getCarNumber() : "");

        MemderHeadBean.ObjBean.MemberBean member = bean.getMember();
        tv_name.setText(member == null ? "" : MemderHeadBean.showName(member.getNickName(), member.getAccount()));

        // Only online == 1 counts as online, and then only acc == 1 shows started in green, while
        // any other acc shows stopped in yellow; every other online value shows offline in red
        // from the colour resource.
        if (bean.getOnline() == 1) {
            if (bean.getAcc() == 1) {
                tv_state.setTextColor(GREEN);
                tv_state.setText("启动");
            } else {
                tv_state.setTextColor(YELLOW);
                tv_state.setText("熄火");
            }
        } else {
            tv_state.setTextColor(mContext.getResources().getColor(R.color.txt_red));
            tv_state.setText("离线");
        }

        //与自己车的距离，公里保留一位小数
        if (mCar != null && (bean.getLatitude() > 0 || bean.getLongitude() > 0)) {
            // Metres divided by 1000 and shown with one decimal, e.g. 2360 m gives 2.4KM and 800 m
            // gives 0.8KM; the 0 in the pattern keeps the leading zero.
            double distance = DistanceUtil.getDistance(mCar, new LatLng(bean.getLatitude(), bean.getLongitude())) / 1000;
            tv_distance.setText(new DecimalFormat("######0.0").format(distance) + "KM");
        } else {
            tv_distance.setText("--");
        }
    }
}
