/*
 * Activity that shows the user's friends. onCreate sets the layout, then init builds the adapter,
 * shows the loading dialog and requests the friends of the stored userId. The HTTP callback parses
 * an accepted reply into MyFriendInfo objects and sends them through mCommonHandler as a Message
 * whose what is the request tag. messageCallBack, on that tag, hands the list and the tv_hint view
 * to the adapter. Each row shows the friend's nickname, or the account when VerifyUtils.isNull
 * rejects the nickname, followed by the car number.
 */
package com.welleto.fragment.social;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.widget.ListView;
import android.widget.TextView;

import com.welleto.adapter.CommonAdapter;
import com.welleto.adapter.CommonViewHolder;
import com.welleto.base.BaseActivity;
import com.welleto.bean.social.FriendInfo;
import com.welleto.bean.social.MyFriendInfo;
import com.welleto.main.R;
import com.welleto.net.HttpApi;
import com.welleto.okhttp.OkHttpWrapper;
import com.welleto.sharedPreferences.SPAccounts;
import com.welleto.utils.GsonUtils;
import com.welleto.utils.VerifyUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 社交：我的好友列表（昵称和车牌）
 */
public class SocialFragment extends BaseActivity {

    /**
     * Given to the adapter as its starting list; later data arrives through setDatas, not by
     * changing this list here.
     */
    private List<MyFriendInfo> mFriends = new ArrayList<>();
    private CommonAdapter<MyFriendInfo> mAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social);
        init();
    }

    private void init() {
        setTitle("好友");
        ListView lv_friend = (ListView) findViewById(R.id.lv_friend);
        // Each row is bound from one MyFriendInfo: the name comes from its nested friend and the
        // car number from the item itself.
        mAdapter = new CommonAdapter<MyFriendInfo>(this, mFriends, R.layout.item_friend) {
            @Override
            public void setViewData(int position, CommonViewHolder viewHolder, MyFriendInfo bean) {
                TextView tv_friend_name = viewHolder.getView(R.id.tv_friend_name);
                TextView tv_friend_car = viewHolder.getView(R.id.tv_friend_car);
                FriendInfo friend = bean.getFriend();
                // Starts empty so that a row whose friend is null shows a blank name instead of
                // failing on null.
                String name = "";
                if (friend != null) {
                    // Falls back to the account whenever VerifyUtils.isNull treats the nickname as
                    // missing.
                    name = VerifyUtils.isNull(friend.getNickName()) ? friend.getAccount() : friend.getNickName();
                }
                tv_friend_name.setText(name);
                tv_friend_car.setText(bean.getCarNumber());
            }
        };
        lv_friend.setAdapter(mAdapter);
        // Shown just before the request is sent; init runs only from onCreate, so each creation of
        // the activity makes one request.
        mCommonLoadDialog.show();
        // The user id is read from SPAccounts at call time, with an empty string as the default.
        HttpApi.getInstance().getMyFriendsList(SPAccounts.getString("userId", ""), mHttpResultCallBack);
    }

    /**
     * Parses only replies that pass both checks and forwards them as a Message whose what is the
     * tag and whose obj is the parsed list.
     */
    private OkHttpWrapper.HttpResultCallBack mHttpResultCallBack = new OkHttpWrapper.HttpResultCallBack() {
        @Override
        public void httpResultCallBack(int tag, String result, int progress) {
            // A reply that checkResult rejects, or that has another tag, is dropped here, so the
            // list keeps its old contents.
            if (checkResult(tag, result) && tag == HttpApi.TAG_SOCIAL_MY_FRIENDS_LIST) {
                mCommonHandler.obtainMessage(tag, GsonUtils.jsonToBeans(result, MyFriendInfo.class)).sendToTarget();
            }
        }
    };

    @Override
    @SuppressWarnings("unchecked")
    public void messageCallBack(Message msg) {
        // The base class handles every message first; the list update follows only for the
        // friend-list tag.
        super.messageCallBack(msg);
        if (msg.what == HttpApi.TAG_SOCIAL_MY_FRIENDS_LIST) {
            // The unchecked cast matches what the callback put in msg.obj; tv_hint is passed to
            // setDatas along with the new list.
            mAdapter.setDatas((List<MyFriendInfo>) msg.obj, findViewById(R.id.tv_hint));
        }
    }
}
