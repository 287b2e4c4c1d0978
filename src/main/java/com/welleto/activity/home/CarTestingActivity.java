/*
 * Shows the car testing layout; the activity adds no handlers or state of its own.
 */
package com.welleto.activity.home;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.welleto.base.BaseActivity;
import com.welleto.main.R;

public class CarTestingActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_testing);
    }
}
