/*
 * Lets the user pick how long to share the car's position, then requests a share record and hands
 * a link to it to a chat app. The ShareTimeView callback stores the chosen duration in mStopTime
 * and shows the resulting end time. The OK button sends mStopTime through HttpApi, whose callback
 * parses the reply and posts it to mCommonHandler. messageCallBack then builds the link and picks
 * the target from the mShare extra. The activity finishes only after a share call for one of the
 * four known mShare values.
 */
package com.welleto.activity.car;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.welleto.base.BaseActivity;
import com.welleto.bean.SharePositionBean;
import com.welleto.main.R;
import com.welleto.net.HttpApi;
import com.welleto.net.ThirdPartyApi;
import com.welleto.okhttp.OkHttpWrapper;
import com.welleto.utils.GsonUtils;
import com.welleto.widget.ShareTimeView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SetShareTimeActivity extends BaseActivity implements View.OnClickListener {
    public static final String EXTRA_SHARE = "share";
    private ShareTimeView mShareTimeView;
    private String mStopTime;
    private TextView tv_time;
    /**
     * Share target read from EXTRA_SHARE: 0 and 1 go to shareToWX with scene 0 or 1, and 2 and 3
     * go to shareToQQ with 0 or 1; it is -1 when the extra is absent.
     */
    private int mShare;
    private String mTile="位置共享";
    private String mContent="接下来的时间里，你能通过这里查看到车的实时位置。";
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_share_time);
        init();
    }

    private void init() {
        tv_time = (TextView) findViewById(R.id.tv_time);
        mShareTimeView = (ShareTimeView) findViewById(R.id.mShareTimeView);
        findViewById(R.id.bt_ok).setOnClickListener(this);
        mShareTimeView.setShareTimeCallBack(mShareTimeCallBack);
        setTitle("设置分享时间");
        mShare=getIntent().getIntExtra(EXTRA_SHARE,-1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_ok:
                share();
                break;
            default:
                break;
        }
    }

    private void share() {
        mCommonLoadDialog.show();
        // mStopTime stays null until the ShareTimeView has reported a duration at least once, and
        // it is sent as it stands.
        HttpApi.getInstance().sharePosition(mHttpResultCallBack,mStopTime);
    }

    private OkHttpWrapper.HttpResultCallBack mHttpResultCallBack = new OkHttpWrapper.HttpResultCallBack() {
        @Override
        public void httpResultCallBack(int tag, String result, int progress) {
            // Only replies that pass checkResult are parsed; the bean goes through mCommonHandler
            // so that messageCallBack does the share work.
            if(checkResult(tag,result)){
                switch (tag){
                    case HttpApi.TAG_SHARE_POSITION:
                        SharePositionBean sharePositionBean = GsonUtils.jsonToBean(result, SharePositionBean.class);
                        mCommonHandler.obtainMessage(tag,sharePositionBean).sendToTarget();
                       break;
                }
            }
        }
    };

    @Override
    public void messageCallBack(Message msg) {
        super.messageCallBack(msg);
        if(msg.what==HttpApi.TAG_SHARE_POSITION){
            SharePositionBean sharePositionBean = (SharePositionBean) msg.obj;
            String shareUrl="http://app.example/carh5/carShareLocation/toShowShare?shareId="+sharePositionBean.getId()+"&name=acbb";
            // Any other value, including -1 when the extra was missing, shares nothing and leaves
            // the activity open.
            switch (mShare){
                case 0:
                    ThirdPartyApi.shareToWX(this,0,mTile,mContent,shareUrl);
                    finish();
                    break;
                case 1:
                    ThirdPartyApi.shareToWX(this,1,mTile,mContent,shareUrl);
                    finish();
                    break;
                case 2:
                    ThirdPartyApi.shareToQQ(this,0,mTile,mContent,shareUrl,null);
                    finish();
                    break;
                case 3:
                    ThirdPartyApi.shareToQQ(this,1,mTile,mContent,shareUrl,null);
                    finish();
                    break;
                default:
                    break;
            }
        }
    }
    private ShareTimeView.ShareTimeCallBack mShareTimeCallBack=new ShareTimeView.ShareTimeCallBack() {
        @Override
        public void shareTimeCallBack(int totalMin) {
            // The label shows the wall-clock time totalMin minutes from now, while mStopTime holds
            // the duration as days:hours:minutes:00; for example, totalMin 1500 gives 1 day
            // (1500/1440), 1 hour (60/60) and 0 minutes, so "1:1:0:00".
            String stopTime = getStopTime(totalMin);
            tv_time.setText("停止时间："+stopTime);
             int day=totalMin/(24*60);
             int hour=totalMin%(24*60)/60;
             int min=totalMin%(24*60)%60;
             mStopTime=day+":"+hour+":"+min+":00";
        }
    };
    /**
     * Adds totalMin minutes to the current time and formats the result as yyyy-MM-dd HH:mm:ss in
     * the default time zone.
     */
    private String getStopTime(int totalMin) {
        long time = System.currentTimeMillis();
        time+=totalMin*60*1000;
        Date date = new Date(time);
        SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return dateFormat.format(date);
    }
}
