/*
 * Full-width dropdown that lists cars through CarAdapter, which reads the mCarBeans list. Tapping
 * a row stores that car as the chosen car in SPAccounts, redraws the checkmarks, closes the popup
 * and hands the car to the callback. However the popup closes, the given arrow is turned back to
 * rotation 0. setCarList passes new data to the adapter together with the empty-state text.
 */
package com.welleto.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welleto.adapter.CommonAdapter;
import com.welleto.adapter.CommonViewHolder;
import com.welleto.bean.CarBean;
import com.welleto.main.R;
import com.welleto.sharedPreferences.SPAccounts;

import java.util.ArrayList;
import java.util.List;

/**
 * 车辆列表下拉框：列出会员的车辆，选中的车存为当前车辆后回调
 */
public class PopupWindowCarList extends PopupWindow {

    public interface CarCallBack {
        void carCallBack(CarBean carBean);
    }

    private final CarCallBack mCarCallBack;
    /**
     * This same list instance is given to CarAdapter, and the click handler reads rows from it by
     * position.
     */
    private final List<CarBean> mCarBeans = new ArrayList<>();
    private final CarAdapter mAdapter;
    private final TextView tv_empty;

    /**
     * @param arrow 车牌旁的箭头，列表收起时转回原方向
     */
    public PopupWindowCarList(Activity activity, final ImageView arrow, CarCallBack carCallBack) {
        super(View.inflate(activity, R.layout.popup_car_list, null), ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mAdapter = new CarAdapter(activity);
        mCarCallBack = carCallBack;
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(activity, R.color.white)));
        View view = getContentView();
        tv_empty = (TextView) view.findViewById(R.id.tv_car_empty);
        ListView lv_car = (ListView) view.findViewById(R.id.lv_car);
        lv_car.setAdapter(mAdapter);
        lv_car.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mCarBeans directly, which depends on the ListView having no
                // header rows.
                CarBean carBean = mCarBeans.get(position);
                SPAccounts.putChooseCar(carBean);
                // Redraws the rows so the checkmark follows the choice, since setViewData compares
                // each car's id with the stored "carId" value.
                mAdapter.notifyDataSetChanged();
                dismiss();
                // The callback may be null; the car is still stored and the popup still closes.
                if (mCarCallBack != null) {
                    mCarCallBack.carCallBack(carBean);
                }
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // The arrow is optional; when it is null there is nothing to reset.
                if (arrow != null) {
                    arrow.setRotation(0);
                }
            }
        });
        // mCarBeans is still empty at construction, so the empty text starts out visible.
        showEmpty();
    }

    public void setCarList(List<CarBean> carBeans) {
        mAdapter.setDatas(carBeans, tv_empty);
    }

    private void showEmpty() {
        tv_empty.setVisibility(mCarBeans.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private class CarAdapter extends CommonAdapter<CarBean> {

        CarAdapter(Activity activity) {
            super(activity, mCarBeans, R.layout.item_car_list);
        }

        @Override
        public void setViewData(int position, CommonViewHolder viewHolder, CarBean carBean) {
            ((TextView) viewHolder.getView(R.id.tv_car_num)).setText(carBean.getCarNumber());
            // A missing name becomes empty, and trim removes the separating space. For example, a
            // cpName of "A" with no cxName gives "A", and two missing names give "".
            String type = (carBean.getCpName() == null ? "" : carBean.getCpName()) + " "
                    + (carBean.getCxName() == null ? "" : carBean.getCxName());
            ((TextView) viewHolder.getView(R.id.tv_car_type)).setText(type.trim());
            // A car with no id is never shown as checked.
            boolean checked = carBean.getId() != null && carBean.getId().equals(SPAccounts.getString("carId", ""));
            // INVISIBLE rather than GONE keeps the icon's space, so checked and unchecked rows
            // have the same layout.
            viewHolder.getView(R.id.iv_car_checked).setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
