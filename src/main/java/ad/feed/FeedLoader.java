/*
 * Loads a batch of feed ads, one HTTP task at a time, and chains a new request after each response
 * until loadCount reaches maxCount. Accepted responses become FeedAd objects in adList, and the
 * listener receives a copy of that list, or a failure message if nothing was collected. A batch
 * starts with initLoad, which validates the slot, stores its settings and requests at once, or
 * with load or loadAgain, which reuse settings stored earlier by init or initLoad. Responses come
 * back through onResult and onError, which call requestAd again, so loadCount, maxCount, adList
 * and listener are shared across the whole chain. PreferencesHelper records a per-app count and
 * time of consecutive failures, which a success resets.
 */
package ad.feed;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.calbetor.video.jmvideoplay.JMobVideoPlayer;
import com.calbetor.widget.MonitorView;
import com.uniplay.adsdk.AdManager;
import com.uniplay.adsdk.basic.RuleManage;
import com.uniplay.adsdk.entity.AdEntity;
import com.uniplay.adsdk.info.AppInfo;
import com.uniplay.adsdk.info.DeviceInfo;
import com.uniplay.adsdk.info.GeoInfo;
import com.uniplay.adsdk.net.ErrorCode;
import com.uniplay.adsdk.net.HttpUtil;
import com.uniplay.adsdk.net.TaskEntity;
import com.uniplay.adsdk.net.UniplayAdAPI;
import com.uniplay.adsdk.parser.AdParser;
import com.uniplay.adsdk.report.RuleCheckCallBack;
import com.uniplay.adsdk.utils.PreferencesHelper;
import com.uniplay.adsdk.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import com.calbetor.builder.FeedSlot;
import ad.video.log.AdLogger;

/**
 * 提供加载广告的接口
 * 可供查询更多广告使用；
 */
public class FeedLoader implements TaskEntity.OnResultListener {

    /**
     * onSuccess receives a new list copied from adList. onFail receives either a readable message
     * or an ErrorCode code string.
     */
    public interface FeedLoadListener {
        void onSuccess(List<FeedType> mGroupControls);

        void onFail(String msg);
    }

    private String appId;
    private Context context;
    private String slotType;
    /**
     * Number of requests queued in the current batch. Every entry point resets it to 0 before
     * requesting.
     */
    private int loadCount = 0;
    private FeedLoadListener listener;
    /**
     * Request cap, taken from the slot count. Each accepted ad whose flnum is positive replaces
     * it.
     */
    private int maxCount;

    /**
     * The 300 x 300 default stays when the slot gives a non-positive width or height.
     */
    private int imageWidth = 300;
    private int imageHeight = 300;
    /**
     * Created lazily in onResult and cleared, not replaced, when a new batch starts. Listeners get
     * copies, so a list they already hold is unaffected by the clearing.
     */
    private ArrayList<FeedType> adList;
    private boolean autoPlay;
    private boolean mute;
    private PreferencesHelper preferences;


    /**
     * Stores the slot settings without sending a request. It returns silently on a null slot, an
     * empty app id, a null context or a refusal from RuleManage. The listener hears only about
     * exceptions, and only one set by an earlier call.
     */
    public void init(FeedSlot feedSlot) {

        try {
            if (feedSlot == null) {
                return;
            }
            if (Utils.stringIsEmpty(feedSlot.getAppId())) {
                return;
            }
            if (feedSlot.getContext() == null) {
                return;
            }
            if (loadCount < 0) {
                loadCount = 0;
            }
            // Only "fvideo" is kept. Any other value, including an empty one, becomes "feed": for
            // example "banner" gives "feed".
            if (Utils.stringIsEmpty(feedSlot.getSlotType())) {
                this.slotType = "feed";
            } else {
                if (feedSlot.getSlotType().equals("fvideo")) {
                    this.slotType = feedSlot.getSlotType();
                    loadCount = 0;
                } else {
                    this.slotType = "feed";
                }
            }
            boolean is = RuleManage.getInstance().isSend(feedSlot.getContext().getApplicationContext(), slotType, feedSlot.getAppId());
            if (!is) {
                return;
            }
            context = feedSlot.getContext();
            appId = feedSlot.getAppId();
            maxCount = feedSlot.getCount();
            if (feedSlot.getAdImageWidth() > 0) {
                imageWidth = feedSlot.getAdImageWidth();
            }
            if (feedSlot.getAdImageHeight() > 0) {
                imageHeight = feedSlot.getAdImageHeight();
            }
            autoPlay = feedSlot.getAuToPlay();
            mute = feedSlot.getMute();
            AdManager.getInstance().initAdManager(context, appId);
            preferences = PreferencesHelper.getInstance(context);

        } catch (Throwable e) {
            AdLogger.e(e.toString());
            if (listener != null) {
                listener.onFail(e.getMessage());
            }
        }

    }

    /**
     * With a null listener nothing happens at all. Each other validation failure is reported to
     * onFail before returning, and a valid slot ends in requestAd.
     */
    public void initLoad(FeedSlot feedSlot, FeedLoadListener listener) {
        if (listener == null) {
            return;
        }
        try {
            this.listener = listener;
            if (feedSlot == null) {
                if (listener != null) {
                    listener.onFail("feedSlot is null.");
                }
                return;
            }
            if (Utils.stringIsEmpty(feedSlot.getAppId())) {
                if (listener != null) {
                    listener.onFail(ErrorCode.APPID_ERRO.getMessage());
                }
                return;
            }
            if (feedSlot.getContext() == null) {
                if (listener != null) {
                    listener.onFail("context is null.");
                }
                return;
            }
            // A new load starts a new batch.
            loadCount = 0;
            if (adList != null) {
                adList.clear();
            }
            if (Utils.stringIsEmpty(feedSlot.getSlotType())) {
                this.slotType = "feed";
            } else {
                if (feedSlot.getSlotType().equals("fvideo")) {
                    this.slotType = feedSlot.getSlotType();
                    loadCount = 0;
                } else {
                    this.slotType = "feed";
                }
            }
            context = feedSlot.getContext();
            appId = feedSlot.getAppId();
            maxCount = feedSlot.getCount();
            if (feedSlot.getAdImageWidth() > 0) {
                imageWidth = feedSlot.getAdImageWidth();
            }
            if (feedSlot.getAdImageHeight() > 0) {
                imageHeight = feedSlot.getAdImageHeight();
            }
            // The rule check runs after context, appId and maxCount have been stored. A refusal
            // therefore still leaves those fields set for a later load call.
            boolean is = RuleManage.getInstance().isSend(context, slotType, appId);
            if (!is) {
                if (this.listener != null) {
                    this.listener.onFail(ErrorCode.NOT_SEND_REQUEST_ONEHOUS_LIMIT.getCode());
                }
                return;
            }
            autoPlay = feedSlot.getAuToPlay();
            mute = feedSlot.getMute();
            AdManager.getInstance().initAdManager(context, appId);
            preferences = PreferencesHelper.getInstance(context);
            requestAd();
        } catch (Throwable e) {
            AdLogger.e(e.toString());
            if (this.listener != null) {
                this.listener.onFail(e.getMessage());
            }
        }
    }

    /**
     * Reuses the settings from the last init or initLoad and replaces the listener. Because every
     * listener call is null-checked, a null listener makes results silently dropped.
     */
    public void load(FeedLoadListener listener) {
        this.listener = listener;
        loadCount = 0;
        if (adList != null) {
            adList.clear();
        }
        requestAd();
    }

    /**
     * Same as load but keeps the current listener.
     */
    public void loadAgain() {
        loadCount = 0;
        if (this.adList != null) {
            adList.clear();
        }
        requestAd();
    }

    /**
     * 请求广告列表
     */
    private void requestAd() {
        try {
            // A non-empty string blocks the request and is passed to onFail as the message.
            String hasRequestauth = RuleManage.getInstance().configRight(context, appId);
            if (!Utils.stringIsEmpty(hasRequestauth)) { //开启权限检查
                if (listener != null) {
                    listener.onFail(RuleManage.getInstance().configRight(context, appId));
                }
                return;
            }

            // With maxCount 0 or negative, the very first request already fails here with the
            // limit message.
            if (loadCount >= maxCount) {
                if (listener != null) {
                    listener.onFail("请求次数限制!");
                }
                return;
            }

            boolean is = RuleManage.getInstance().isSend(context, slotType, appId);
            if (!is) {
                if (listener != null) {
                    listener.onFail(ErrorCode.NOT_SEND_REQUEST_ONEHOUS_LIMIT.getCode());
                }
                AdLogger.d(ErrorCode.NOT_SEND_REQUEST_ONEHOUS_LIMIT.getCode());
                return;
            }
            // The request body. vsdk and adt are fixed values, while adw and adh carry the image
            // size.
            JSONObject params = new JSONObject();
            params.put("appid", appId);
            params.put("slotid", slotType);
            params.put("vsdk", 60109);
            params.put("adt", 1);
            params.put("adw", imageWidth);
            params.put("adh", imageHeight);
            // dso is 1 for landscape and 2 for every other orientation, undefined included.
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                params.put("dso", 1);
            } else {
                params.put("dso", 2);
            }

            // Fills the DeviceInfo statics before DeviceInfo.device is read on the next line.
            DeviceInfo.initDeviceInfo(context);
            params.put("device", DeviceInfo.device);
            params.put("app", AppInfo.app);
            params.put("geo", GeoInfo.loc);

            // Queued at the head of the HTTP queue with task id 259, which is how onResult and
            // onError recognise this loader's responses. AdParser turns the reply into an
            // AdEntity.
            HttpUtil.AddTaskToQueueHead(UniplayAdAPI.getInstance().getXUrl(), params.toString(), 259, new AdParser(), this);
            // Counted only after it is queued; an exception before this point leaves the count
            // unchanged and is reported to the listener.
            loadCount++;
        } catch (Throwable e) {
            Log.d(FeedLoader.class.getName(), "load ad err:" + ErrorCode.TRY_EXCEPTION.getMessage(), e);
            if (listener != null) {
                listener.onFail(ErrorCode.TRY_EXCEPTION.getMessage());
            }
        }
    }


    /**
     * For task 259, raises the stored failure count and timestamp, then retries while loadCount is
     * below maxCount. Once the cap is reached it delivers any ads already collected. For example,
     * with maxCount 3, two accepted ads and an error on the third request, loadCount is 3, so
     * onSuccess gets 2 ads. With no ads it fails with the server message, which defaults to
     * "暂无广告数据" when empty.
     */
    @Override
    public void onError(Object obj) {
        try {
            TaskEntity task = (TaskEntity) obj;
            if (task.taskId == 259) {
                if (preferences != null) {
                    int cont = preferences.getNcont(appId);
                    preferences.saveNcont(appId, cont + 1);
                    preferences.saveNtime(appId, Utils.getDate("yyyy-M-d HH:mm:ss"));
                }
                if (loadCount < maxCount) {
                    requestAd();
                } else {
                    if (listener != null) {
                        if (adList != null && !adList.isEmpty()) {
                            listener.onSuccess(new ArrayList<FeedType>(adList));
                        } else {
                            if (Utils.stringIsEmpty(task.errorMsg.errorMessage)) {
                                task.errorMsg.errorMessage = "暂无广告数据";
                            }
                            listener.onFail(task.errorMsg.errorMessage);
                        }
                    }
                }
            }
        } catch (Throwable e) {
            Log.d(FeedLoader.class.getName(), "load ad err", e);
        }
    }

    /**
     * Handles task 259 replies. A reply with res 0 goes through RuleManage, which calls either
     * adopt or intercept, and any other reply continues or ends the batch at once.
     */
    @Override
    public void onResult(Object outObject) {

        final AdEntity ad;
        try {
           // Happens when flnum has lowered maxCount below the number already queued. For example,
           // loadCount 3 and maxCount 2 become 0 and 2, which allows two more requests.
           if (loadCount > maxCount) {
                loadCount = 0;
            }
            if (adList == null) {
                adList = new ArrayList<FeedType>();
            }
            TaskEntity task = (TaskEntity) outObject;
            switch (task.taskId) {
                case 259: {
                    ad = (AdEntity) task.outObject;
                    // The server's noadnum and noadwait for this slot type are stored before the
                    // rule check, and any failure while saving them is ignored.
                    if (ad.res == 0) {
                        try {
                            if (preferences != null) {
                                preferences.savaNoadnum(slotType, ad.noadnum);
                                preferences.savaNoadwait(slotType, ad.noadwait);
                            }
                        } catch (Throwable e) {

                        }
                        // Both outcomes of the check continue the batch through the same loadCount
                        // and maxCount test.
                        RuleManage.getInstance().Checking(context, ad, new RuleCheckCallBack() {
                            @Override
                            public void adopt() {
                                try {
                                    AdLogger.d(ad.dplink);
                                    // A deep link no installed app can open drops the ad unless it
                                    // has a different landing page that can be opened instead.
                                    if (!TextUtils.isEmpty(ad.dplink)) {
                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ad.dplink));
                                        if (Utils.deviceCanHandleIntent(context, intent)) { //deep link 返回true 当前有对于app处理
                                            AdLogger.d("has deep link app");
                                        } else { //无app处理
                                            if (!TextUtils.isEmpty(ad.lpg) && !ad.dplink.equalsIgnoreCase(ad.lpg)) {
                                            } else {
                                                AdLogger.d("drop it ");
                                                // The batch goes on as for any refused ad.
                                                intercept(ErrorCode.APP_NOT_FOUND);
                                                return;
                                            }
                                        }
                                    }

                                } catch (Exception e) {
                                    AdLogger.e(e.toString());
                                }
                                // Only non-empty image fields are kept, in img, img2, img3 order;
                                // with no or one image the ad is a single one.
                                FeedAd mFeedAd = new FeedAd();
                                if (!Utils.stringIsEmpty(ad.title)) {
                                    mFeedAd.setTitle(ad.title);
                                }
                                if (!Utils.stringIsEmpty(ad.desc)) {
                                    mFeedAd.setDescription(ad.desc);
                                }
                                ArrayList<String> imgList = new ArrayList<String>();
                                if (!Utils.stringIsEmpty(ad.img)) {
                                    imgList.add(ad.img);
                                }
                                if (!Utils.stringIsEmpty(ad.img2)) {
                                    imgList.add(ad.img2);
                                }
                                if (!Utils.stringIsEmpty(ad.img3)) {
                                    imgList.add(ad.img3);
                                }
                                if (imgList.size() <= 1) {
                                    mFeedAd.setType(FeedType.FEED_TYPE_DEFAULT);
                                }
                                if (imgList.size() > 1) {
                                    mFeedAd.setType(FeedType.FEED_TYPE_GROUP);
                                }
                                mFeedAd.setImagesUrl(imgList);
                                mFeedAd.setIconUrl(ad.icon);

                                // The view carries both the raw entity and the FeedAd, and it is
                                // what getAdView and getEmptyView return.
                                MonitorView mAdView = new MonitorView(context);
                                mAdView.setClickable(true);
                                mAdView.setmAdEntity(ad);
                                mAdView.setJMobFeedAd(mFeedAd);

                                mFeedAd.setAdView(mAdView);

                                // For video slots a player is attached with the slot's autoPlay
                                // and mute settings, and the type becomes VIDEO whatever the image
                                // count.
                                if (slotType.equals("fvideo")) {
                                    JMobVideoPlayer videoPlayer = new JMobVideoPlayer(context);
                                    videoPlayer.setAutoPlay(autoPlay);
                                    videoPlayer.setMute(mute);
                                    videoPlayer.setAdEntity(ad, mFeedAd, 1);
                                    mFeedAd.setJMobVideoPlayer(videoPlayer);
                                    mFeedAd.setType(FeedType.FEED_TYPE_VIDEO);
                                }

                                adList.add(mFeedAd);

                                // For example, maxCount 1 with flnum 3 and loadCount 1 gives 1 <
                                // 3, so another request is sent.
                                if (ad.flnum > 0) {
                                    maxCount = ad.flnum;
                                }

                                // requestAd runs before the counters below are reset, so the next
                                // request is queued while the old failure count is still stored.
                                if (loadCount < maxCount) {
                                    requestAd();
                                } else if (listener != null) {
                                    listener.onSuccess(new ArrayList<FeedType>(adList));
                                }
                                // A success clears the consecutive failure count and its timestamp
                                // for this app.
                                if (preferences != null) {
                                    preferences.saveNcont(appId, 0);
                                    preferences.saveNtime(appId, "");
                                    preferences.savaNoadnum(slotType, ad.noadnum);
                                    preferences.savaNoadwait(slotType, ad.noadwait);
                                }
                            }

                            // Continues the batch just like onError, but a batch with no ads fails
                            // with this ErrorCode's code.
                            @Override
                            public void intercept(ErrorCode errorCode) {
                                if (loadCount < maxCount) {
                                    requestAd();
                                } else {
                                    if (listener != null) {
                                        if (adList != null && !adList.isEmpty()) {
                                            listener.onSuccess(new ArrayList<FeedType>(adList));
                                        } else {
                                            listener.onFail(errorCode.getCode());
                                        }
                                    }
                                }
                                // A refused ad counts as a failure for this app, like a network
                                // error.
                                if (preferences != null) {
                                    int cont = preferences.getNcont(appId);
                                    preferences.saveNcont(appId, cont + 1);
                                    preferences.saveNtime(appId, Utils.getDate("yyyy-M-d HH:mm:ss"));
                                }
                            }
                        });

                    } else {
                        // A reply without an ad ends the batch like a refused one. The server's
                        // msg is preferred over FOUND_AD_ERR when nothing was collected.
                        if (loadCount < maxCount) {
                            requestAd();
                        } else {
                            if (listener != null) {
                                if (adList != null && !adList.isEmpty()) {
                                    listener.onSuccess(new ArrayList<FeedType>(adList));
                                } else {
                                    if (ad.msg != null && !ad.msg.isEmpty()) {
                                        listener.onFail(ad.msg);
                                    } else {
                                        listener.onFail(ErrorCode.FOUND_AD_ERR.getCode());
                                    }
                                }
                            }
                        }
                        // Records the failure and the server's wait values, and ignores any
                        // exception while saving them.
                        try {
                            if (preferences != null) {
                                int cont = preferences.getNcont(appId);
                                preferences.saveNcont(appId, cont + 1);
                                preferences.saveNtime(appId, Utils.getDate("yyyy-M-d HH:mm:ss"));
                                preferences.savaNoadnum(slotType, ad.noadnum);
                                preferences.savaNoadwait(slotType, ad.noadwait);
                            }
                        } catch (Throwable e) {

                        }
                    }
                }
                break;
            }

        }catch(Throwable e){
            // Any exception, including a cast failure on outObject, is only logged, and the
            // listener is not told.
            Log.e("Looadfeed", " catch", e);
        }
    }
}
