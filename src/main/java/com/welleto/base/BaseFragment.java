/*
 * Gives subclasses a Handler bound to the main looper for posting work onto the UI thread.
 */
package com.welleto.base;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

/**
 * Fragment基类
 */
public class BaseFragment extends Fragment {
    protected Handler mCommonHandler = new Handler(Looper.getMainLooper());
}
