/*
 * Keeps one shared hub per process that learns the app's activation state from the hub server and
 * opens the hub's pages only when the app is activated. init must run first: it stores the app
 * key, debug flag and listener, reads the server address from the manifest, then asks the server
 * for the state, and that answer also updates the upgrade settings. Opening a page checks the
 * volatile status; when the app is not activated it shows a code dialog, and a code the server
 * accepts sets the status, tells both listeners and opens the page. Every server call goes through
 * request, which POSTs on a new thread and hands the parsed JSON, or null, back on the main
 * thread.
 */
package app.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.hub.event.ActivationListener;
import app.update.config.UpgradeSettings;
import cn.m4399.ea.app.FlowPasteTextView;
import lib.ea.core.res.ResUtils;
import lib.ea.core.util.ActivationCodes;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * The game hub: asks the hub server for the app's activation state, activates it with a code, opens the hub's pages.
 * The server's address is the manifest's meta-data {@value #SERVER_KEY}.
 */
public class GameHubImpl {
    /**
     * Manifest meta-data key whose string value is the server's base URL; request paths and pages
     * are appended to it after a "/".
     */
    public static final String SERVER_KEY = "app.hub.SERVER";
    /**
     * The server's "status" field is compared against these values, and STATUS_ERROR also stands
     * for a failed or unparseable answer.
     */
    public static final int STATUS_ERROR = -1;
    public static final int STATUS_NOT_ACTIVATED = 0;
    public static final int STATUS_ACTIVATED = 1;
    private static final String TAG = "GameHub";
    /**
     * Built eagerly; its fields stay unset until init runs.
     */
    private static final GameHubImpl INSTANCE = new GameHubImpl();

    /**
     * Request callbacks are posted here so they can touch toasts, dialogs and activities.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    private String server;
    private String appkey;
    private boolean debug;
    private ActivationListener listener;
    /**
     * Volatile so that a read from another thread, such as the enabled checks, sees the status
     * last written by a main-thread answer.
     */
    private volatile int status = STATUS_NOT_ACTIVATED;

    public interface Callback {
        /** The server's JSON answer, or null when the request failed. */
        void onResult(JSONObject json);
    }

    public static GameHubImpl getInstance() {
        return INSTANCE;
    }

    /**
     * Must come before the other calls, because the dialogs use ResUtils and every request uses
     * the server address loaded here.
     */
    public void init(Activity activity, final String appkey, boolean isDebug, ActivationListener listener) {
        ResUtils.init(activity);
        this.appkey = appkey;
        this.debug = isDebug;
        this.listener = listener;
        try {
            // metaData is null when the manifest has no meta-data, so the NullPointerException is
            // caught too; either failure leaves server null.
            server = activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString(SERVER_KEY);
        } catch (PackageManager.NameNotFoundException | NullPointerException e) {
            server = null;
        }
        // Asks for the state at once. Until the answer arrives, status stays STATUS_NOT_ACTIVATED,
        // so opening a page shows the activation dialog.
        request("activation", "package=" + activity.getPackageName(), new Callback() {
            @Override
            public void onResult(JSONObject json) {
                if (json != null) {
                    // The answer's "upgrade" object replaces the upgrade settings; a missing
                    // object resets them to empty.
                    UpgradeSettings.update(json.optJSONObject("upgrade"));
                }
                // A failed request and an answer without "status" both give STATUS_ERROR; this
                // first report goes only to the init listener.
                changeStatus(json == null ? STATUS_ERROR : json.optInt("status", STATUS_ERROR), null);
            }
        });
    }

    public void openGiftDetail(Activity activity, ActivationListener listener) {
        openWhenActivated(activity, listener, "gift");
    }

    public void openActivityDetail(Activity activity, ActivationListener listener, String... pkgNames) {
        // Example: packages "a" and "b" give the page "activity?packages=a,b", so openPage adds
        // the app key with "&".
        openWhenActivated(activity, listener, "activity?packages=" + TextUtils.join(",", pkgNames));
    }

    public void openGameHub(Activity activity, ActivationListener listener) {
        openWhenActivated(activity, listener, "home");
    }

    /**
     * Both enabled checks read the same status, so they always agree.
     */
    public boolean isGiftDetailEnabled() {
        return status == STATUS_ACTIVATED;
    }

    public boolean isActivityDetailEnabled() {
        return status == STATUS_ACTIVATED;
    }

    private void openWhenActivated(Activity activity, ActivationListener listener, String page) {
        // Any status other than STATUS_ACTIVATED, including STATUS_ERROR, leads to the dialog.
        if (status == STATUS_ACTIVATED) {
            openPage(activity, page);
        } else {
            showActivationDialog(activity, listener, page);
        }
    }

    /** Opens one of the hub's pages in a browser. */
    void openPage(Activity activity, String page) {
        // Example: server S, page "gift" and key K give "S/gift?appkey=K"; a page that already
        // holds a query gets "&appkey=K" instead.
        String url = server + "/" + page + (page.contains("?") ? "&" : "?") + "appkey=" + appkey;
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** Asks for an activation code; a code the server accepts activates the hub and opens the page. */
    AlertDialog showActivationDialog(final Activity activity, final ActivationListener listener, final String page) {
        // The layout, view ids and strings are looked up by name through ResUtils, which init sets
        // up.
        View view = View.inflate(activity, ResUtils.getLayoutId("m4399ea_activation_dialog"), null);
        final FlowPasteTextView input = (FlowPasteTextView) view.findViewById(ResUtils.getViewId("m4399ea_id_activation_code"));
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(ResUtils.getString("m4399ea_activation_dialog_title"))
                .setView(view)
                .setNegativeButton(ResUtils.getString("m4399ea_activation_negative"), null)
                .setPositiveButton(ResUtils.getString("m4399ea_activation_confirm"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The typed code is trimmed before it is checked.
                        activate(activity, input.getText().toString().trim(), listener, page);
                    }
                }).create();
        dialog.show();
        return dialog;
    }

    private void activate(final Activity activity, String code, final ActivationListener listener, final String page) {
        // Empty and malformed codes are rejected here with a toast and never reach the server.
        if (code.isEmpty()) {
            toast(activity, "m4399ea_activation_empty");
        } else if (!ActivationCodes.isValid(code)) {
            toast(activity, "m4399ea_activation_invalid");
        } else {
            toast(activity, "m4399ea_activation_working");
            request("activation/code", "code=" + code, new Callback() {
                @Override
                public void onResult(JSONObject json) {
                    // Only an answer whose status is exactly STATUS_ACTIVATED counts; a null
                    // answer or any other status shows the error toast and leaves the stored
                    // status unchanged.
                    if (json != null && json.optInt("status") == STATUS_ACTIVATED) {
                        // Tells both the init listener and the caller's listener, then opens the
                        // page that asked for activation.
                        changeStatus(STATUS_ACTIVATED, listener);
                        toast(activity, "m4399ea_activation_success");
                        openPage(activity, page);
                    } else {
                        toast(activity, "m4399ea_activation_error");
                    }
                }
            });
        }
    }

    /**
     * When other is the same object as the init listener, it is told twice.
     */
    private void changeStatus(int status, ActivationListener other) {
        this.status = status;
        if (debug) {
            Log.d(TAG, "activation state of " + appkey + ": " + status);
        }
        if (listener != null) {
            listener.onActivationState(status, appkey);
        }
        if (other != null) {
            other.onActivationState(status, appkey);
        }
    }

    private static void toast(Context context, String name) {
        Toast.makeText(context, ResUtils.getString(name), Toast.LENGTH_SHORT).show();
    }

    /** POSTs the app key and the params to the hub server's path; the answer comes on the main thread. */
    public void request(final String path, final String params, final Callback callback) {
        // Each call gets its own thread with no queue, so answers can arrive in any order.
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject json = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(server + "/" + path).openConnection();
                    // Enabling output on a default connection turns the request into a POST.
                    connection.setDoOutput(true);
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    try (OutputStream out = connection.getOutputStream()) {
                        // Only the app key is URL-encoded, and a null key is sent as "null";
                        // params are appended after "&" exactly as given.
                        out.write(("appkey=" + URLEncoder.encode(String.valueOf(appkey), "UTF-8") + "&" + params)
                                .getBytes(StandardCharsets.UTF_8));
                    }
                    try (InputStream in = connection.getInputStream()) {
                        ByteArrayOutputStream body = new ByteArrayOutputStream();
                        byte[] buffer = new byte[4096];
                        // Reads the whole body before decoding it as UTF-8 and parsing it.
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            body.write(buffer, 0, n);
                        }
                        json = new JSONObject(body.toString("UTF-8"));
                    }
                } catch (Exception e) {
                    Log.w(TAG, "request " + path + " failed", e);
                }
                // Copied into a final local so the main-thread Runnable can capture it.
                final JSONObject answer = json;
                // With a null callback the answer is dropped, so the request is fire-and-forget.
                if (callback != null) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(answer);
                        }
                    });
                }
            }
        }).start();
    }
}
