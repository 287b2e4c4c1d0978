/*
 * Lists the members of an activity, passed in as a serialized bean through the intent, with
 * avatar, display name, plate number and fleet number. onCreate copies the bean's entries into
 * mList once, puts the count in the title and toggles the empty text. The inner adapter is given
 * that same mList, so the rows match what was copied at creation.
 */
package com.welleto.activity.selfdriving;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.welleto.adapter.CommonAdapter;
import com.welleto.adapter.CommonViewHolder;
import com.welleto.base.BaseActivity;
import com.welleto.bean.MemderHeadBean;
import com.welleto.main.R;
import com.welleto.utils.VerifyUtils;

import java.util.ArrayList;
import java.util.List;

import de.hdodenhof.circleimageview.CircleImageView;

//活动成员：头像、名字、车牌、车队编号
public class MemberMagerActivity extends BaseActivity {
    /**
     * Shared by reference with MemberAdapter; it stays empty when no bean or no entry list
     * arrives, which makes the title show 0 and the empty text visible.
     */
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
        // A String argument picks BaseActivity's setTitle(String), which fills the custom title
        // bar and wires the back button; for example, three members show 活动成员(3).
        setTitle("活动成员(" + mList.size() + ")");
        ListView lv_member = (ListView) findViewById(R.id.lv_member);
        TextView tv_member_empty = (TextView) findViewById(R.id.tv_member_empty);
        lv_member.setAdapter(new MemberAdapter());
        // The adapter is set even with no rows; only the empty text depends on whether anything
        // was copied.
        tv_member_empty.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private class MemberAdapter extends CommonAdapter<MemderHeadBean.ObjBean> {

        MemberAdapter() {
            super(MemberMagerActivity.this, mList, R.layout.item_member_mager);
        }

        @Override
        public void setViewData(int position, CommonViewHolder holder, MemderHeadBean.ObjBean bean) {
            CircleImageView iv_head = holder.getView(R.id.iv_member_mager_head);
            TextView tv_name = holder.getView(R.id.tv_member_mager_name);
            TextView tv_car = holder.getView(R.id.tv_member_mager_car);
            TextView tv_fleet = holder.getView(R.id.tv_member_mager_fleet);

            MemderHeadBean.ObjBean.MemberBean member = bean.getMember();
            // Picasso is asked to load only when there is a member with a non-empty image path;
            // otherwise the default header is set directly, which also replaces an image left on a
            // reused row.
            if (member != null && !VerifyUtils.isNull(member.getImgPath())) {
                Picasso.with(MemberMagerActivity.this).load("http://app.selfdrive.example/" + member.getImgPath())
                        .placeholder(R.mipmap.ic_default_header).into(iv_head);
            } else {
                iv_head.setImageResource(R.mipmap.ic_default_header);
            }
            // A null member gives an empty name, so a reused row never keeps an earlier member's
            // name.
            tv_name.setText(member == null ? "" : MemderHeadBean.showName(member.getNickName(), member.getAccount()));
            MemderHeadBean.ObjBean.MemberCarBean car = bean.getMemberCar();
            tv_car.setText(car != null && !VerifyUtils.isNull(car.getCarNumber()) ? car.getCarNumber() : "未绑定车辆");
            MemderHeadBean.ObjBean.ActivityMemberBean activityMember = bean.getActivityMember();
            if (activityMember != null && !VerifyUtils.isNull(activityMember.getFleetNo())) {
                tv_fleet.setText(activityMember.getFleetNo() + "号车");
            } else {
                // Clearing is needed because rows are reused; without it, a member with no fleet
                // number would show an earlier row's number.
                tv_fleet.setText("");
            }
        }
    }
}
