/*
 * Shows the annual inspection date passed in the travelTime extra and opens either the licence
 * detail screen or the overdue explanation.
 */
package com.welleto.activity.car;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.welleto.base.BaseActivity;
import com.welleto.main.R;
import com.welleto.utils.TimeUtils;

public class TravelActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_dataTime;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travel);
        init();
    }

    private void init() {
        tv_dataTime = (TextView) findViewById(R.id.tv_dataTime);
        findViewById(R.id.bt_ok).setOnClickListener(this);
        findViewById(R.id.bt_overdue).setOnClickListener(this);
        setTitle("年审");
        // travelTime is a long handed to TimeUtils.getDataTime with a yyyy-MM-dd pattern, and it
        // falls back to 0 when the extra is missing.
        tv_dataTime.setText(TimeUtils.getDataTime(getIntent().getLongExtra("travelTime",0),"yyyy-MM-dd"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_ok:
                startActivity(new Intent(this, TravelInfoActivity.class));
                break;
            case R.id.bt_overdue:
                // The flag extra tells CarCheckExplainActivity which explanation to show; here it
                // is FLAG_OVERDUE, while TravelInfoActivity sends FLAG_LOSE.
                startActivity(new Intent(this, CarCheckExplainActivity.class).putExtra("flag",CarCheckExplainActivity.FLAG_OVERDUE));
                break;
            default:
                break;
        }
    }
}
