/*
 * Shows a points total passed in by the caller, above two swipeable tabs. The tabs are backed by a
 * fixed pair of fragments titled income and expense. The total is read once in onCreate from the
 * launching intent.
 */
package com.welleto.activity.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.welleto.adapter.CommonFragmentPagerAdapter;
import com.welleto.base.BaseActivity;
import com.welleto.fragment.IntegralDetailsFragment0;
import com.welleto.fragment.IntegralDetailsFragment1;
import com.welleto.main.R;

/**
 * 积分详情
 */
public class IntegralDetailsActivity extends BaseActivity {

    /**
     * The fragment array and the title array are matched by index, so the first fragment gets the
     * first title.
     */
    private CommonFragmentPagerAdapter mAdapter =
            new CommonFragmentPagerAdapter(getSupportFragmentManager(),
                    new Fragment[]{new IntegralDetailsFragment0(), new IntegralDetailsFragment1()},
                    new String[]{"收入", "支出"});

    /**
     * Intent key holding the int total that onCreate displays.
     */
    public static final String EXTRA_INTEFRAL = "integral";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_integral_details);

        setTitle("积分详情");

        TextView tv_integral = (TextView) findViewById(R.id.tv_integral);
        TabLayout tl_menu = (TabLayout) findViewById(R.id.tl_menu);
        ViewPager vp_content = (ViewPager) findViewById(R.id.vp_content);

        tl_menu.setupWithViewPager(vp_content);

        vp_content.setAdapter(mAdapter);

        // A missing extra shows 0. Appending "" turns the int into text, because
        // TextView.setText(int) would treat the number as a string resource id.
        tv_integral.setText(getIntent().getIntExtra(EXTRA_INTEFRAL,0)+"");

    }

}
