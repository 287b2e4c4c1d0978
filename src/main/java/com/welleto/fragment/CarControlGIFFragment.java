/*
 * Shows car-control images and animations and plays matching sounds in response to EventBus
 * events. Nine image files per car series are expected under a path built from stored account
 * values; when they are available the fragment shows them, otherwise it falls back to images
 * bundled with the app. haveGif, the nine File fields and mPlayer are shared by the view lifecycle
 * methods and the three subscribers, which all run on the main thread. Registration happens in
 * onCreateView and unregistration in onDestroyView, so events are handled only while the view
 * exists.
 */
package com.welleto.fragment;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.welleto.base.BaseFragment;
import com.welleto.bean.CarIdBean;
import com.welleto.bean.eventbus.EventCarControlGifBean;
import com.welleto.bean.eventbus.EventGifDownBean;
import com.welleto.bean.eventbus.EventHasGifBean;
import com.welleto.main.R;
import com.welleto.sharedPreferences.SPAccounts;
import com.welleto.sharedPreferences.SPSettings;
import com.welleto.utils.FileUtils;
import com.welleto.utils.LogUtils;
import com.welleto.utils.LogcatUtils;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CarControlGIFFragment extends BaseFragment {
    private final String TAG = "CarControlGIFFragment";
    private View mFragment;
    private ImageView mGiv;
    private MediaPlayer mPlayer;
    /**
     * Directory plus file-name stem: the carSeriesId is used twice, once as a folder and once as a
     * prefix. For id 12 the stem is DIR_GIF/12/12, so the start-stop file becomes
     * DIR_GIF/12/12_startStop.gif.
     */
    private String fileDir;
    private File mNormalFile;
    private File mStartCarFile;
    private File mUnlockFile;
    private File mLockFile;
    private File mOpenWinFile;
    private File mCloseWinFile;
    private File mFindCarFile;
    private File mOpenTrunkFile;
    private File mStartCarSuccFile;

    /**
     * Together with obdType equal to Y-OBD, this flag decides whether the downloaded files or the
     * bundled images are shown.
     */
    private boolean haveGif = false;//是否有Gif图

    /**
     * Resolves the nine files once from the stored values; the event handlers recompute them
     * because the stored id can change while the fragment lives.
     */
    public CarControlGIFFragment() {
        fileDir = FileUtils.DIR_GIF + File.separator + SPAccounts.getString("carSeriesId", "") +
                File.separator + SPAccounts.getString("carSeriesId", "");
        mNormalFile = new File(fileDir + "_carOne.png");
        mStartCarFile = new File(fileDir + "_startStop.gif");
        mUnlockFile = new File(fileDir + "_unlock.gif");
        mLockFile = new File(fileDir + "_lock.gif");
        mOpenWinFile = new File(fileDir + "_openWin.gif");
        mCloseWinFile = new File(fileDir + "_closeWin.gif");
        mFindCarFile = new File(fileDir + "_findCar.gif");
        mOpenTrunkFile = new File(fileDir + "_openTrunk.gif");
        mStartCarSuccFile = new File(fileDir + "_carTwo.png");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mFragment = inflater.inflate(R.layout.fragment_car_control_gif, container, false);
        mGiv = (ImageView) mFragment.findViewById(R.id.giv_img);
        // mPlayer is created here, replaced by play(), and released in onDestroyView.
        mPlayer = MediaPlayer.create(getContext(), R.raw.close);
        // Paired with the unregister call in onDestroyView, so a recreated view registers again.
        EventBus.getDefault().register(this);
        //判断是否有GifFile   9个文件
        if (!mNormalFile.exists()|| !mStartCarFile.exists()|| !mUnlockFile.exists()
                || !mLockFile.exists()|| !mOpenWinFile.exists()|| !mCloseWinFile.exists()
                || !mFindCarFile.exists()|| !mOpenTrunkFile.exists()|| !mStartCarSuccFile.exists()){
            // If even one of the nine files is missing, the bundled image is shown and haveGif
            // stays false.
            mGiv.setImageResource(R.mipmap.car_control);
            LogUtils.showResult(TAG, "onCreateView图片不存在");
        }else{
            //启动页面显示正常大图
            haveGif = true;
            // Loaded without asGif because the normal image is a png.
            Glide.with(getActivity()).load(mNormalFile).into(mGiv);
            LogUtils.showResult(TAG, "onCreateView图片存在");
        }
        return mFragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering before the player is released stops later events from reaching play on a
        // released player.
        EventBus.getDefault().unregister(this);
        // Stop only if playing, then release. After this point mPlayer must not be used.
        if (mPlayer.isPlaying()) {
            mPlayer.stop();
        }
        mPlayer.release();
    }

    /**
     * Releases the previous player, builds a new one for the given raw resource id and starts it.
     * Errors from creating or starting it are only printed.
     */
    private void play(int soundId) {
        try {
            // The old player is released before a new one is created, so two sounds never overlap.
            mPlayer.release();
            mPlayer = MediaPlayer.create(getContext(), soundId);
            mPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The listener is attached after the try, to whatever mPlayer refers to by then; when
        // playback completes the player is only stopped, and the next play call releases it.
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mPlayer.stop();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateGifEvent(EventCarControlGifBean bean) {
        LogcatUtils.d("L-WL", "onUpdateGifEvent: bean==> " + bean.getState());
        // The custom files are used only when this stored type equals Y-OBD; any other or empty
        // value picks the bundled images.
        String type = SPAccounts.getString("obdType", "");
        // Paths are rebuilt from the current stored id on each event, so a changed car series
        // takes effect without recreating the fragment. haveGif is not rechecked here and keeps
        // its value from the last check or event.
        fileDir = FileUtils.DIR_GIF + File.separator + SPAccounts.getString("carSeriesId", "") +
                File.separator + SPAccounts.getString("carSeriesId", "");
        mNormalFile = new File(fileDir + "_carOne.png");
        mStartCarFile = new File(fileDir + "_startStop.gif");
        mUnlockFile = new File(fileDir + "_unlock.gif");
        mLockFile = new File(fileDir + "_lock.gif");
        mOpenWinFile = new File(fileDir + "_openWin.gif");
        mCloseWinFile = new File(fileDir + "_closeWin.gif");
        mFindCarFile = new File(fileDir + "_findCar.gif");
        mOpenTrunkFile = new File(fileDir + "_openTrunk.gif");
        mStartCarSuccFile = new File(fileDir + "_carTwo.png");
        // States 3 to 8 each show one animation and play one sound, 0 and 9 show still images, and
        // 1 runs the start sequence; 2 and any other value match no case, so nothing changes.
        switch (bean.getState()) {
            case 0:
                //初始状态
                if (haveGif && !TextUtils.isEmpty(type) && "Y-OBD".equals(type)) {
                    LogUtils.showResult(TAG, "onUpdateGifEvent图片存在");
                    // The still png is loaded straight from its file path, without Glide.
                    mGiv.setImageURI(Uri.parse(mNormalFile.getPath()));
                }else{
                    mGiv.setImageResource(R.mipmap.car_control);
                    LogUtils.showResult(TAG, "onUpdateGifEvent图片不存在");
                }
                break;
            // A background thread posts 0, then 9 one second later, then 0 again three seconds
            // after that, so the after-start image shows for about three seconds. Because the
            // subscriber uses MAIN mode, each posted event is handled on the main thread, while
            // the start sound begins at once here.
            case 1:
                //启动
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            EventBus.getDefault().post(new EventCarControlGifBean(0));
                            Thread.sleep(1000);
                            EventBus.getDefault().post(new EventCarControlGifBean(9));
                            Thread.sleep(3000);
                            EventBus.getDefault().post(new EventCarControlGifBean(0));
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
                play(R.raw.start);
                break;
            case 3:
                //打开后备箱
                if (haveGif && !TextUtils.isEmpty(type) && "Y-OBD".equals(type)) {
                    // asGif makes Glide play the file or drawable as an animation; the other
                    // action cases follow the same pattern with their own file, drawable and
                    // sound.
                    Glide.with(getActivity()).load(mOpenTrunkFile).asGif().into(mGiv);
                }else{
                    Glide.with(getActivity()).load(R.drawable.ic_car_control3).asGif().into(mGiv);
                }
                play(R.raw.success);
                break;
            case 4:
                //寻车

                if (haveGif && !TextUtils.isEmpty(type) && "Y-OBD".equals(type)) {
                    Glide.with(getActivity()).load(mFindCarFile).asGif().into(mGiv);
                }else{
                    Glide.with(getActivity()).load(R.drawable.ic_car_control1).asGif().into(mGiv);
                }
                play(R.raw.success);
                break;
            case 5:
                //解锁
                if (haveGif && !TextUtils.isEmpty(type) && "Y-OBD".equals(type)) {
                    Glide.with(getActivity()).load(mUnlockFile).asGif().into(mGiv);
                    LogcatUtils.d("L-WL", "onUpdateGifEvent: Glide");
                }else{
                    LogcatUtils.d("L-WL", "onUpdateGifEvent: glide");
                    Glide.with(getActivity()).load(R.drawable.ic_car_control2).asGif().into(mGiv);
                }
                play(R.raw.unblanking);
                break;
            case 6:
                //锁车
                if (haveGif && !TextUtils.isEmpty(type) && "Y-OBD".equals(type)) {
                    Glide.with(getActivity()).load(mLockFile).asGif().into(mGiv);
                }else{
                    Glide.with(getActivity()).load(R.drawable.ic_car_control4).asGif().into(mGiv);
                }
                play(R.raw.close);
                break;
            case 7:
                //打开车窗
                if (haveGif && !TextUtils.isEmpty(type) && "Y-OBD".equals(type)) {
                    Glide.with(getActivity()).load(mOpenWinFile).asGif().into(mGiv);
                }else{
                    Glide.with(getActivity()).load(R.drawable.ic_car_control5).asGif().into(mGiv);
                }
                play(R.raw.success);
                break;
            case 8:
                //关闭车窗
                if (haveGif && !TextUtils.isEmpty(type) && "Y-OBD".equals(type)) {
                    Glide.with(getActivity()).load(mCloseWinFile).asGif().into(mGiv);
                }else{
                    Glide.with(getActivity()).load(R.drawable.ic_car_control6).asGif().into(mGiv);
                }
                play(R.raw.success);
                break;
            case 9:
                //汽车启动后图片
                if (haveGif && !TextUtils.isEmpty(type) && "Y-OBD".equals(type)) {
                    // State 9 has no sound; it only swaps in the after-start still image.
                    mGiv.setImageURI(Uri.parse(mStartCarSuccFile.getPath()));
                }else{
                    mGiv.setImageResource(R.mipmap.car_control_start);
                }
                break;
        }
    }

    /**图片下载完成更新图片*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGifDownEvent(EventGifDownBean bean) {
        // Download results are applied only for Y-OBD devices; a failure or any other type resets
        // haveGif and shows the bundled image.
        String type = SPAccounts.getString("obdType", "");
        // On success haveGif becomes true from the event alone, without checking that the nine
        // files exist.
        if (bean.isDownSucceed() && !TextUtils.isEmpty(type) && "Y-OBD".equals(type)) {
            LogUtils.showResult(TAG, "onGifDownEvent图片存在");
            haveGif = true;
            // The paths are rebuilt from the current stored id, and the normal image is shown at
            // once.
            fileDir = FileUtils.DIR_GIF + File.separator + SPAccounts.getString("carSeriesId", "") +
                    File.separator + SPAccounts.getString("carSeriesId", "");
            mNormalFile = new File(fileDir + "_carOne.png");
            mStartCarFile = new File(fileDir + "_startStop.gif");
            mUnlockFile = new File(fileDir + "_unlock.gif");
            mLockFile = new File(fileDir + "_lock.gif");
            mOpenWinFile = new File(fileDir + "_openWin.gif");
            mCloseWinFile = new File(fileDir + "_closeWin.gif");
            mFindCarFile = new File(fileDir + "_findCar.gif");
            mOpenTrunkFile = new File(fileDir + "_openTrunk.gif");
            mStartCarSuccFile = new File(fileDir + "_carTwo.png");
            Glide.with(getActivity()).load(mNormalFile).into(mGiv);
        }else{
            LogUtils.showResult(TAG, "onGifDownEvent图片不存在");
            haveGif = false;
            mGiv.setImageResource(R.mipmap.car_control);
        }
    }

    /**有车型图片时按当前车型更换图片*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHasGifEvent(EventHasGifBean bean) {
        // Only a true flag is acted on; a false event leaves haveGif and the current image
        // unchanged.
        if (bean.isHasGif()){
            haveGif = true;
            // Here type holds the car series id, not the obdType used by the other handlers.
            String type = SPAccounts.getString("carSeriesId", "");
            List<CarIdBean> carIDList = SPSettings.getCarIDList("CarIDList");
            if (carIDList != null && carIDList.size() > 0) {
                // When the stored carSeriesId is empty, the id of a list entry whose carNum
                // matches the stored carNum is used. Once type is set the isEmpty check fails, so
                // the first match wins: with entries (carNum X, id 3) and (carNum X, id 5) and
                // stored carNum X, type becomes 3.
                for (int i=0; i<carIDList.size();i++) {
                    CarIdBean carIdBean = carIDList.get(i);
                    if (SPAccounts.getString("carNum", "").equals(carIdBean.getCarNum())
                            && TextUtils.isEmpty(type)) {
                        type = carIdBean.getId();
                    }
                }
            }
            // If nothing matched and the stored id was empty, type stays empty and the stem is
            // built from the empty value.
            fileDir = FileUtils.DIR_GIF + File.separator + type +
                    File.separator + type;
            mNormalFile = new File(fileDir + "_carOne.png");
            mStartCarFile = new File(fileDir + "_startStop.gif");
            mUnlockFile = new File(fileDir + "_unlock.gif");
            mLockFile = new File(fileDir + "_lock.gif");
            mOpenWinFile = new File(fileDir + "_openWin.gif");
            mCloseWinFile = new File(fileDir + "_closeWin.gif");
            mFindCarFile = new File(fileDir + "_findCar.gif");
            mOpenTrunkFile = new File(fileDir + "_openTrunk.gif");
            mStartCarSuccFile = new File(fileDir + "_carTwo.png");
            Glide.with(getActivity()).load(mNormalFile).into(mGiv);
        }
    }



}
