package com.welleto.activity.selfdriving;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.welleto.base.BaseActivity;
import com.welleto.bean.MemderHeadBean;
import com.welleto.main.R;
import com.welleto.utils.VerifyUtils;

import java.util.ArrayList;
import java.util.List;

import de.hdodenhof.circleimageview.CircleImageView;

//活动成员：头像、名字、车牌、车队编号
public class MemberMagerActivity extends BaseActivity {
    private final List<MemderHeadBean.ObjBean> mList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_mager);
        //活动详情传来的会员列表，会员还没加载出来时为 null
        MemderHeadBean memderHeadBean = (MemderHeadBean) getIntent().getSerializableExtra("member");
        if (memderHeadBean != null && memderHeadBean.getObj() != null) {
            mList.addAll(memderHeadBean.getObj());
        }
        setTitle("活动成员(" + mList.size() + ")");
        ListView lv_member = (ListView) findViewById(R.id.lv_member);
        TextView tv_member_empty = (TextView) findViewById(R.id.tv_member_empty);
        lv_member.setAdapter(new MemberAdapter());
        tv_member_empty.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private class MemberAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mList.size();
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
            if (convertView == null) {
                convertView = View.inflate(MemberMagerActivity.this, R.layout.item_member_mager, null);
            }
            CircleImageView iv_head = (CircleImageView) convertView.findViewById(R.id.iv_member_mager_head);
            TextView tv_name = (TextView) convertView.findViewById(R.id.tv_member_mager_name);
            TextView tv_car = (TextView) convertView.findViewById(R.id.tv_member_mager_car);
            TextView tv_fleet = (TextView) convertView.findViewById(R.id.tv_member_mager_fleet);

            MemderHeadBean.ObjBean bean = mList.get(position);
            MemderHeadBean.ObjBean.MemberBean member = bean.getMember();
            if (member != null && !VerifyUtils.isNull(member.getImgPath())) {
                Picasso.with(MemberMagerActivity.this).load("http://app.selfdrive.example/" + member.getImgPath())
                        .placeholder(R.mipmap.ic_default_header).into(iv_head);
            } else {
                iv_head.setImageResource(R.mipmap.ic_default_header);
            }
            String name = "";
            if (member != null) {
                if (!VerifyUtils.isNull(member.getNickName())) {
                    name = member.getNickName();
                } else if (!VerifyUtils.isNull(member.getAccount())) {
                    //与活动详情一样只显示账号第 8 位起的部分（手机号后 4 位）
                    String account = member.getAccount();
                    name = account.length() > 7 ? account.substring(7) : account;
                }
            }
            tv_name.setText(name);
            MemderHeadBean.ObjBean.MemberCarBean car = bean.getMemberCar();
            tv_car.setText(car != null && !VerifyUtils.isNull(car.getCarNumber()) ? car.getCarNumber() : "未绑定车辆");
            MemderHeadBean.ObjBean.ActivityMemberBean activityMember = bean.getActivityMember();
            if (activityMember != null && !VerifyUtils.isNull(activityMember.getFleetNo())) {
                tv_fleet.setText(activityMember.getFleetNo() + "号车");
            } else {
                tv_fleet.setText("");
            }
            return convertView;
        }
    }
}
