/*
 * Stand-in for the navigation SDK's manager (com.baidu.navisdk.adapter.BaiduNaviManager), which no
 * registry serves. The SDK loads a native engine and checks the app's key with a server; this one
 * has neither.
 *   - init(...) works on a background thread: it needs the storage root it is given and makes the
 *     navigator's folder (root/appFolderName) there. Then, on the main thread, the listener hears
 *     onAuthResult(0, "") (no key is checked), initStart(), and initSuccess(); with no root, or a
 *     folder that cannot be made, onAuthResult(0, ""), initStart() and initFailed(). Until
 *     initSuccess, isNaviInited() and isNaviSoLoadSuccess() are false.
 *   - launchNavigator(...) plans the route between the first and last node (at least two, each a
 *     real coordinate, 10 m apart or more): the guidance it plans goes to BNRouteGuideManager and
 *     the listener hears onJumpToNavigator(); otherwise onRoutePlanFailed(). It returns false,
 *     hearing nothing, before the engine is initialised.
 *   - The stand-in has no voice: the TTS handler and listener are kept and never called.
 */
package com.baidu.navisdk.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BaiduNaviManager {

    public interface NaviInitListener {
        void onAuthResult(int status, String msg);

        void initStart();

        void initSuccess();

        void initFailed();
    }

    public interface RoutePlanListener {
        void onJumpToNavigator();

        void onRoutePlanFailed();
    }

    public interface TTSPlayStateListener {
        void playStart();

        void playEnd();
    }

    /**
     * An outside voice player the app may hand over; the stand-in plays nothing.
     */
    public interface TTSPlayerCallback {
    }

    private static final BaiduNaviManager sInstance = new BaiduNaviManager();

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private volatile boolean mInited;
    private Handler mTtsHandler;
    private TTSPlayStateListener mTtsStateListener;

    private BaiduNaviManager() {
    }

    public static BaiduNaviManager getInstance() {
        return sInstance;
    }

    public boolean isNaviInited() {
        return mInited;
    }

    public boolean isNaviSoLoadSuccess() {
        return mInited;
    }

    public void init(Activity activity, final String sdcardRootPath, final String appFolderName,
                     final NaviInitListener listener, TTSPlayerCallback ttsCallback,
                     Handler ttsHandler, TTSPlayStateListener ttsStateListener) {
        mTtsHandler = ttsHandler;
        mTtsStateListener = ttsStateListener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File dir = sdcardRootPath == null ? null
                        : new File(sdcardRootPath, appFolderName == null ? "" : appFolderName);
                final boolean ok = dir != null && (dir.isDirectory() || dir.mkdirs());
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onAuthResult(0, "");
                            listener.initStart();
                        }
                        if (ok) {
                            mInited = true;
                            if (listener != null) {
                                listener.initSuccess();
                            }
                        } else if (listener != null) {
                            listener.initFailed();
                        }
                    }
                });
            }
        }, "navi-init").start();
    }

    /**
     * preference: 1 recommended route (the only one the stand-in plans); isGPSNav: true for
     * guidance by the real position, false for a simulated drive.
     */
    public boolean launchNavigator(Activity activity, List<BNRoutePlanNode> nodes, int preference,
                                   boolean isGPSNav, final RoutePlanListener listener) {
        if (!mInited) {
            return false;
        }
        final boolean ok = nodes != null && nodes.size() >= 2 && valid(nodes.get(0))
                && valid(nodes.get(nodes.size() - 1))
                && BNRouteGuideManager.distance(nodes.get(0), nodes.get(nodes.size() - 1)) >= 10;
        if (ok) {
            BNRouteGuideManager.getInstance().plan(new ArrayList<>(nodes), isGPSNav);
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (ok) {
                    listener.onJumpToNavigator();
                } else {
                    listener.onRoutePlanFailed();
                }
            }
        });
        return true;
    }

    private static boolean valid(BNRoutePlanNode node) {
        return node != null && !Double.isNaN(node.getLatitude()) && !Double.isNaN(node.getLongitude())
                && Math.abs(node.getLatitude()) <= 90 && Math.abs(node.getLongitude()) <= 180
                && !(node.getLatitude() == 0 && node.getLongitude() == 0);
    }
}
