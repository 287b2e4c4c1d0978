/*
 * Stand-in for the swipe-menu list library (com.com.hankkin.library), which no registry serves:
 * the menu of one row, the items that the app's SwipeMenuCreator adds to it.
 */
package com.com.hankkin.library;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {
    private final Context mContext;
    private final List<SwipeMenuItem> mItems = new ArrayList<>();

    public SwipeMenu(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public void addMenuItem(SwipeMenuItem item) {
        mItems.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return mItems;
    }
}
