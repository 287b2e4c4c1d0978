/*
 * Frame layout that holds a ViewPager of banner images with a row of dots along the bottom.
 * loadData rebuilds mImageViews and the dots from a BannerBean, the adapter serves pages straight
 * from that list, and the page listener recolours the dots so the selected one is white. The list
 * and the dot row must stay the same length, because page i lights dot i.
 */
package com.welleto.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;
import com.welleto.bean.BannerBean;
import com.welleto.main.R;
import com.welleto.net.HttpApi;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页广告条：每张广告图一页，左右滑动切换，底部圆点指示当前页
 */
public class BannerView extends FrameLayout {
    private final ViewPager mViewPager;
    private final LinearLayout mDots;
    /**
     * The pages themselves. The adapter adds and removes these same views rather than creating new
     * ones.
     */
    private final List<ImageView> mImageViews = new ArrayList<>();

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mDots = new LinearLayout(context);
        mDots.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams dotsParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        dotsParams.bottomMargin = dp(8);
        addView(mDots, dotsParams);
        // Field initializers run before the constructor body, so mPagerAdapter is already set
        // here.
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectDot(position);
            }
        });
    }

    /**
     * 装入广告：每条广告的图片一页
     */
    public void loadData(BannerBean bannerBean) {
        // Old views and dots are dropped first, so calling loadData again replaces the banners
        // rather than appending to them.
        mImageViews.clear();
        mDots.removeAllViews();
        // A null bannerBean throws here. A null list leaves zero pages and zero dots.
        List<BannerBean.ObjBean> list = bannerBean.getObj();
        if (list != null) {
            for (BannerBean.ObjBean bean : list) {
                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setContentDescription(bean.getName());
                // Each image loads asynchronously and shows the default banner until it arrives,
                // and also if it fails.
                Picasso.with(getContext()).load(imageUrl(bean.getImgPath())).placeholder(R.mipmap.ic_banner_default)
                        .error(R.mipmap.ic_banner_default).into(imageView);
                mImageViews.add(imageView);
                // Dots have no drawable; selectDot paints their background colour.
                View dot = new View(getContext());
                LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(dp(6), dp(6));
                dotParams.leftMargin = dp(3);
                dotParams.rightMargin = dp(3);
                mDots.addView(dot, dotParams);
            }
        }
        // getItemPosition returns POSITION_NONE for views that are no longer in the list, so the
        // pager drops the old pages on this refresh.
        mPagerAdapter.notifyDataSetChanged();
        // setCurrentItem does not fire onPageSelected when the pager is already on page 0, so the
        // first dot is lit directly.
        mViewPager.setCurrentItem(0, false);
        selectDot(0);
    }

    /**
     * 图片地址：完整地址原样使用，相对路径接在接口地址后
     */
    private static String imageUrl(String path) {
        // Null and empty paths both give null.
        if (path == null || path.isEmpty()) {
            return null;
        }
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        // For example, "img/a.jpg" and "/img/a.jpg" both become MAIN_API + "/img/a.jpg".
        return HttpApi.MAIN_API + (path.startsWith("/") ? "" : "/") + path;
    }

    private void selectDot(int position) {
        // A position outside the dot range leaves every dot dim.
        for (int i = 0; i < mDots.getChildCount(); i++) {
            mDots.getChildAt(i).setBackgroundColor(ContextCompat.getColor(getContext(),
                    i == position ? R.color.white : R.color.dim));
        }
    }

    private int dp(int dp) {
        // Adds 0.5 before truncating, which rounds the result. For example, 6 dp at density 2.75
        // is 16.5 + 0.5 = 17 px.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    private final PagerAdapter mPagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return mImageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // A page is identified by its ImageView itself, which is what instantiateItem returns.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = mImageViews.get(position);
            // A view can have only one parent. destroyItem removes the ImageView before the pager
            // can add it again.
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Views still in the list report their current index. Views removed by loadData give
            // POSITION_NONE, so the pager destroys them.
            int index = mImageViews.indexOf(object);
            return index < 0 ? POSITION_NONE : index;
        }
    };
}
