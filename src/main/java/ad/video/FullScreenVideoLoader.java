/*
 * Fetches one full-screen video ad, caches its video file and then launches a player activity for
 * it. loadFullScreenVideoAd validates the slot and the RuleManage gates, then requestAd queues a
 * JSON request as task 259 with this object as the result listener, so the answer comes back
 * through onResult or onError. A response that passes RuleManage.Checking prunes old cached videos
 * and runs the download on a one-thread executor, and the download reports through handler
 * messages 261 or 262 to the listener. loadState blocks overlapping loads. ready marks a finished
 * download and is cleared by showFullScreenVideoAd, which stores the player in
 * FullScreenVideoHolder and starts the activity.
 */
package ad.video;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.calbetor.activity.AdLandScapeVideoActivity;
import com.calbetor.activity.AdVideoActivity;
import com.calbetor.video.jmvideoplay.JMobVideoPlayer;
import com.calbetor.video.jmvideoplay.SharedMediaPlayer;
import com.calbetor.video.jmvideoplay.VideoProgress;
import com.calbetor.video.jmvideoplay.FullScreenVideoHolder;
import com.uniplay.adsdk.AdManager;
import com.uniplay.adsdk.DownloadService;
import com.uniplay.adsdk.basic.RuleManage;
import com.uniplay.adsdk.entity.AdEntity;
import com.uniplay.adsdk.imagecache.AsyncImageLoader;
import com.uniplay.adsdk.info.AppInfo;
import com.uniplay.adsdk.info.DeviceInfo;
import com.uniplay.adsdk.info.GeoInfo;
import com.uniplay.adsdk.net.ErrorCode;
import com.uniplay.adsdk.net.HttpUtil;
import com.uniplay.adsdk.net.TaskEntity;
import com.uniplay.adsdk.net.UniplayAdAPI;
import com.uniplay.adsdk.parser.AdParser;
import com.uniplay.adsdk.parser.ParserTags;
import com.uniplay.adsdk.report.RuleCheckCallBack;
import com.uniplay.adsdk.utils.DownLoadUtil;
import com.uniplay.adsdk.utils.MD5Util;
import com.uniplay.adsdk.utils.PreferencesHelper;
import com.uniplay.adsdk.utils.ScreenUtil;
import com.uniplay.adsdk.utils.Utils;

import ad.video.listener.ClearListener;
import ad.video.listener.FullScreenAdListener;
import ad.video.log.AdLogger;
import ad.video.slot.AdSlot2;

import java.io.File;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;

public class FullScreenVideoLoader implements TaskEntity.OnResultListener{

    /**
     * Null until the first response passes the rule check in adopt(); the download task,
     * preloadCoverImage and showFullScreenVideoAd all read it.
     */
    private AdEntity adEntity;
    private Context context;
    private PreferencesHelper prefsHelper;
    private String appId;
    private String slotId;
    /**
     * Written on the executor thread by the download task; cleared when the ad is shown or when
     * the player's ClearListener fires.
     */
    private boolean ready = false;
    /**
     * Created lazily in loadFullScreenVideoAd with a single thread, so queued downloads run one
     * after another.
     */
    private ThreadPoolExecutor executor;
    private FullScreenAdListener adListener;
    private boolean mute;
    private JMobVideoPlayer videoPlayer;

    /**
     * Both sizes start at 0 and change only when the slot supplies a positive value; they are sent
     * as adw and adh.
     */
    private int adWidth;
    private int adHeight;

    // 1 while an ad request is in progress, 0 otherwise
    protected int loadState;

    /**
     * Sets the shared image loader to cache files in the download directory before it preloads the
     * ad icon.
     */
    private void preloadCoverImage() {
        AsyncImageLoader.getInstance()
                .init(context)
                .setCache2File(true)
                .setCachedDir(DownloadService.DL_PATH);
        AsyncImageLoader.getInstance().preLoadNextImage(adEntity.icon);
    }

    /**
     * The queue holds only waiting tasks, so this stops a second queued copy but not a new copy
     * while one is already running.
     */
    private void startDownload() {
        if (!executor.getQueue().contains(downloadTask)) {
            executor.execute(downloadTask);
        }
    }

    /**
     * A no-argument Handler is bound to the looper of the thread that builds this loader, so the
     * download result reaches the listener on that thread. Both messages clear loadState so that a
     * new load is accepted.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler=new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what) {
                case 261:
                    loadState = 0;
                    if(adListener != null){
                        adListener.onFullScreenVideoAdReady();
                    }
                    break;

                case 262:
                    loadState = 0;
                    if(adListener != null){
                        // Reports a cache failure, sent when the download returns false or throws.
                        adListener.onFullScreenVideoAdFail("缓存失败");
                    }
                    break;

            }
        }
    };

    /**
     * Releases the shared media player and clears the held full-screen player before the next
     * request, ignoring any error so that request still goes out. loadState is set to 1 before the
     * gate check and reset on every path that does not send.
     */
    private void requestAd() {
        try{
            SharedMediaPlayer.instance().releaseMediaPlayer();
            FullScreenVideoHolder.clearFullScreenVideo();
        }catch(Throwable e){

        }
        try {
            loadState = 1;
            // slotId is always "cvideo" at this point, so this repeats the check already made in
            // loadFullScreenVideoAd.
            if (RuleManage.getInstance().isSend(context, slotId, appId)) {
                JSONObject object = new JSONObject();
                object.put("appid", appId);
                object.put("slotid", slotId);
                object.put("vsdk", 60109);
                object.put("adt", 1);
                object.put("adw", adWidth);
                object.put("adh", adHeight);
                // dso is 1 in landscape and 2 otherwise.
                if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
                    object.put("dso",1);
                }else{
                    object.put("dso",2);
                }
                // Fills the static DeviceInfo.device field before it is read on the next line.
                DeviceInfo.initDeviceInfo(context);
                object.put("device", DeviceInfo.device);
                object.put("app", AppInfo.app);
                object.put("geo", GeoInfo.loc);
                // Queued at the head of the HTTP queue. The id 259 is the value onResult and
                // onError filter on.
                HttpUtil.AddTaskToQueueHead(UniplayAdAPI.getInstance()
                        .getXUrl(), object.toString(),
                        259, new AdParser(), this);
            } else {
                loadState = 0;
                if (adListener != null) {
                    adListener.onFullScreenVideoAdFail(ErrorCode.NOT_SEND_REQUEST_ONEHOUS_LIMIT.getCode());
                }
                AdLogger.d(ErrorCode.NOT_SEND_REQUEST_ONEHOUS_LIMIT.getCode());
            }
        } catch (Throwable e) {
            Log.d(FullScreenVideoLoader.class.getName(),
                    "load ad err:" + ErrorCode.TRY_EXCEPTION.getMessage(), e);
            // Resets the flag so a later call is not refused as "loading video"; the listener is
            // not told of this failure.
            loadState = 0;
        }
    }

    public boolean isFullScreenVideoReady() {
        return ready;
    }

    /**
     * Checks run in order: a null listener returns silently, then a busy load, a null slot, an
     * empty app id and a null context each fail through the listener. Only a fully valid slot
     * reaches requestAd.
     */
    public void loadFullScreenVideoAd(AdSlot2 adSlot, FullScreenAdListener looadFeedListener) {
        try {
            if (looadFeedListener == null) {
                Log.w(FullScreenVideoLoader.this.getClass().getName(), "looadFeedListener is null.");
                return;
            }
            this.adListener = looadFeedListener;
            // The listener was replaced above, so callbacks of the load in flight now go to this
            // new listener as well.
            if (loadState == 1) {
                Log.d(FullScreenVideoLoader.this.getClass().getName(), "loading video");
                if(looadFeedListener != null){
                    looadFeedListener.onFullScreenVideoAdFail("loading video");
                }
                return;
            }
            if (adSlot == null) {
                if(looadFeedListener != null){
                    looadFeedListener.onFullScreenVideoAdFail("adSlot is null.");
                }
            } else if (Utils.stringIsEmpty(adSlot.getAppId())) {
                if(looadFeedListener != null){
                    looadFeedListener.onFullScreenVideoAdFail(ErrorCode.APPID_ERRO.getMessage());
                }
            } else if (adSlot.getContext() == null) {
                if(looadFeedListener != null){
                    looadFeedListener.onFullScreenVideoAdFail("context is null.");
                }
            } else {
                // Fixed slot key, used for the noadnum and noadwait preferences.
                slotId = "cvideo";
                context = adSlot.getContext();
                appId = adSlot.getAppId();
                mute = adSlot.getMute();

                // An empty result from configRight means the config allows the load. Any other
                // string is the error passed to the listener.
                if (Utils.stringIsEmpty(RuleManage.getInstance().configRight(
                        context, appId))) {

                } else {
                    if(looadFeedListener != null){
                        looadFeedListener.onFullScreenVideoAdFail(RuleManage.getInstance().configRight(
                                context, appId));
                    }
                    return;
                }
                if(adSlot.getAdImageWidth() > 0){
                    adWidth = adSlot.getAdImageWidth();
                }
                if(adSlot.getAdImageHeight() > 0){
                    adHeight = adSlot.getAdImageHeight();
                }
                if (RuleManage.getInstance().isSend(context,
                        "cvideo", appId)) {
                    // prefsHelper is set only on this path; while it is null, onResult and onError
                    // skip their preference updates.
                    AdManager.getInstance().initAdManager(context, appId);
                    prefsHelper = PreferencesHelper.getInstance(context);
                    requestAd();
                } else {
                    if(looadFeedListener != null){
                        looadFeedListener.onFullScreenVideoAdFail(ErrorCode.NOT_SEND_REQUEST_ONEHOUS_LIMIT.getCode());
                    }
                }
            }
            // Runs on failure paths too, so the executor exists before any download is started.
            if (executor == null) {
                executor = (ThreadPoolExecutor) Executors
                        .newFixedThreadPool(1);
            }
        } catch (Throwable e) {
            if(looadFeedListener != null){
                looadFeedListener.onFullScreenVideoAdFail(e.getMessage());
            }
        }
    }

    /**
     * Downloads the video to a file named by the MD5 of vurl, passing vmd5 along. If downloadAd
     * throws, ready keeps its old value and 262 is sent.
     */
    private Runnable downloadTask = new Runnable() {
        @Override
        public void run() {
            try {
                ready = DownLoadUtil.downloadAd(context,
                        MD5Util.getMD5(adEntity.vurl),
                        adEntity.vmd5, adEntity.vurl);
                if (ready) {
                    handler.sendEmptyMessage(261);
                } else {
                    handler.sendEmptyMessage(262);
                }
            } catch (Exception e) {
                handler.sendEmptyMessage(262);
            }
        }
    };

    /**
     * Handles only task 259. Both branches send the same error text. A failure raises the per-app
     * failure count by one and records the time in the pattern "yyyy-M-d HH:mm:ss"; any exception
     * here is swallowed.
     */
    @Override
    public void onError(Object msg) {
        try {
            TaskEntity task = (TaskEntity) msg;
            if (task.taskId == 259) {
                if (!Utils.stringIsEmpty(task.u_appid)) {
                    if(adListener != null){
                        adListener.onFullScreenVideoAdFail(task.errorMsg.errorMessage);
                    }
                } else {
                    if(adListener != null){
                        adListener.onFullScreenVideoAdFail(task.errorMsg.errorMessage);
                    }

                }
                loadState = 0;
                if (prefsHelper != null) {
                    int cCont = prefsHelper.getCcont(appId);
                    prefsHelper.saveCcont(appId, ++cCont);
                    prefsHelper.saveCtime(appId, Utils.getDate("yyyy-M-d HH:mm:ss"));
                }
            }
        } catch (Throwable e) {

        }

    }

    /**
     * res 0 means the server returned an ad. The noad settings are saved first and the ad then
     * goes through RuleManage.Checking, which calls adopt or intercept.
     */
    @Override
    public void onResult(Object object) {

        TaskEntity task = (TaskEntity)object;
        if(task.taskId == 259){
            AdEntity ad = (AdEntity)task.outObject;
            if(ad.res == 0){
                try{
                    if (prefsHelper != null) {
                        prefsHelper.savaNoadnum(
                                slotId,
                                ad.noadnum);
                        prefsHelper.savaNoadwait(
                                slotId,
                                ad.noadwait);
                    }
                }catch(Throwable e){

                }
                RuleManage.getInstance().Checking(context, ad, new RuleCheckCallBack() {
                    @Override
                    public void adopt() {
                        try {
                            AdLogger.d(ad.dplink);
                            if(!TextUtils.isEmpty(ad.dplink)){
                                Intent dpIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(ad.dplink));
                                boolean can = Utils.deviceCanHandleIntent(context, dpIntent);
                                if(!can){
                                    if(!TextUtils.isEmpty(ad.lpg) && !ad.dplink.equalsIgnoreCase(ad.lpg)){  //如果有探索页面并且拼url 不相等
                                    }
                                    else{
                                        if(adListener != null) {
                                            adListener.onFullScreenVideoAdFail(ErrorCode.APP_NOT_FOUND.getCode());
                                        }
                                        AdLogger.d("drop it ");
                                        loadState = 0;
                                        return;
                                    }
                                }
                                else{
                                    AdLogger.d("has deep link app");
                                }
                            }
                        } catch (Exception e) {
                            AdLogger.e(e.toString());
                        }

                        // Success resets the failure count to 0 and clears the failure time.
                        if (prefsHelper != null) {
                            prefsHelper.saveCcont(appId, 0);
                            prefsHelper.saveCtime(appId, "");
                            prefsHelper.savaNoadnum(slotId, ad.noadnum);
                            prefsHelper.savaNoadwait(slotId, ad.noadwait);
                        }
                        FullScreenVideoLoader.this.adEntity = ad;
                        try {
                            // Deletes cached videos that are too old. Age in seconds is (now −
                            // last play time) / 1000, and a time of 0 counts as age 0, so it is
                            // kept. Example: played 7200 s ago with vdeltm 3600, so the file is
                            // deleted. An exception, such as a null prefsHelper, skips this block
                            // but the download still starts.
                            String[] vurlmd5s = prefsHelper.getVurlMd5Array();
                            if (vurlmd5s != null) {
                                for (String s : vurlmd5s) {
                                    long time = prefsHelper.getPlayVurlTime(s);
                                    long timeGo = (System.currentTimeMillis() - time) / 1000;
                                    if (time == 0) {
                                        timeGo = 0;
                                    }
                                    if (timeGo > ad.vdeltm) {
                                        Utils.deleteFile(new File(DownloadService.DL_PATH+s));
                                    }
                                }
                            }

                            // Records the new video's hash and resets its saved play position to
                            // 0.
                            prefsHelper.saveVurlMd5(MD5Util.getMD5(ad.vurl));
                            VideoProgress.saveProgress(context,new File(DownloadService.DL_PATH+MD5Util.getMD5(adEntity.vurl)).getAbsolutePath(),0);

                        } catch (Throwable e) {

                        }
                        // Runs whether or not pruning succeeded.
                        startDownload();
                        preloadCoverImage();
                    }

                    @Override
                    public void intercept(ErrorCode errorcode) {
                        if(adListener != null) {
                            adListener.onFullScreenVideoAdFail(errorcode.getCode());
                        }
                        loadState = 0;
                        if (prefsHelper != null) {
                            int cCont = prefsHelper.getCcont(appId);
                            prefsHelper.saveCcont(appId, ++cCont);
                            prefsHelper.saveCtime(appId, Utils.getDate("yyyy-M-d HH:mm:ss"));
                        }
                    }
                });
            }
            else{

                // For a non-zero res, the server's msg is reported if non-empty, otherwise the
                // FOUND_AD_ERR code. Failure counters are raised and the noad settings are still
                // saved.
                if(adListener != null){
                    if(ad.msg != null && !ad.msg.isEmpty()){
                        adListener.onFullScreenVideoAdFail(ad.msg);
                    }
                    else{
                        adListener.onFullScreenVideoAdFail(ErrorCode.FOUND_AD_ERR.getCode());
                    }
                }
                loadState = 0;
                try{
                    if (prefsHelper != null) {
                        int cCont = prefsHelper.getCcont(appId);
                        prefsHelper.saveCcont(appId, ++cCont);
                        prefsHelper.saveCtime(appId, Utils.getDate("yyyy-M-d HH:mm:ss"));
                        prefsHelper.savaNoadnum(
                                slotId,
                                ad.noadnum);
                        prefsHelper.savaNoadwait(
                                slotId,
                                ad.noadwait);
                    }
                }catch(Throwable e){

                }

            }
        }
    }

    /**
     * Always clears ready, because the check only sets it to false. The player uses the stored
     * context rather than activity and is put in FullScreenVideoHolder, the holder that requestAd
     * clears before the next request.
     */
    public void showFullScreenVideoAd(Activity activity) {
        if (ready) {
            ready = false;
        }
        videoPlayer = new JMobVideoPlayer(context);
        videoPlayer.setUserCurrent(false);
        videoPlayer.setClearListener(new ClearListener() {
            @Override
            public void CanClear() {
                ready = false;
            }
        });
        videoPlayer.setMute(mute);
        FullScreenVideoHolder.setFullScreenVideo(videoPlayer);
        videoPlayer.setAdEntity(adEntity, null, 0);
        if(adListener != null){
            videoPlayer.setFullScreenVideoAdListener(adListener);
        }
        boolean land = ScreenUtil.isLandScape(context);
        Intent intent = new Intent();
        // The landscape activity is used only when the screen is landscape and the ad's autoscreen
        // is 1; any other case uses the portrait activity.
        if (land && adEntity.autoscreen == 1) {
            intent.setClass(activity, AdLandScapeVideoActivity.class);
        }else{
            intent.setClass(activity, AdVideoActivity.class);
        }
        intent.putExtra(ParserTags.adentity,adEntity);
        intent.putExtra(ParserTags.fsv, ParserTags.fsv);
        // NEW_TASK lets the intent start from any context, as the stored context may not be an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
