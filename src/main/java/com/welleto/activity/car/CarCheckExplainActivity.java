/*
 * Shows one of three title and text pairs for annual inspection, chosen by the int extra "flag".
 * FLAG_OVERDUE (2) gives the overdue text and FLAG_LOSE (6) the lost-licence text. Any other
 * value, including a missing extra, which reads as 0, gives the general notice.
 */
package com.welleto.activity.car;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.welleto.base.BaseActivity;
import com.welleto.main.R;

/**
 * 年审说明：flag 2 为逾期未年审（年审界面），6 为行驶证丢失（行驶证信息界面），其他为年审须知
 */
public class CarCheckExplainActivity extends BaseActivity {

    /**
     * These constants are public so that callers can put the same values into the "flag" extra.
     */
    public static final int FLAG_OVERDUE = 2;
    public static final int FLAG_LOSE = 6;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_check_explain);
        TextView tv_explainTitle = (TextView) findViewById(R.id.tv_explainTitle);
        TextView tv_explainContent = (TextView) findViewById(R.id.tv_explainContent);
        setTitle("年审说明");

        switch (getIntent().getIntExtra("flag", 0)) {
            case FLAG_OVERDUE:
                tv_explainTitle.setText(R.string.car_check_overdue_title);
                tv_explainContent.setText(R.string.car_check_overdue);
                break;
            case FLAG_LOSE:
                tv_explainTitle.setText(R.string.car_check_lose_title);
                tv_explainContent.setText(R.string.car_check_lose);
                break;
            default:
                tv_explainTitle.setText(R.string.car_check_explain_title);
                tv_explainContent.setText(R.string.car_check_explain);
                break;
        }
    }
}
