/*
 * Static entry point of the SDK. init stores the application context and starts the internal
 * components once. The permission helpers compare a fixed permission list against what the app
 * holds, and setOAID stores an identifier that other classes read through getOaid. Other classes
 * reach the context through getAppContext, so calls that use it need init to have run first.
 */
package com.xy.sdk;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * SDK initializer and facade.
 */
public final class XySdk {
	public static final String VERSION            = "2.2.0";
	
	static final String decodedValue              = StringDecoder.decode("aHR0cHM6Ly9hcGkubW9icnRiLmNvbQ==");
	
	private static Context appContext;
	/**
	 * Stays empty until setOAID is called.
	 */
	private static String oaid                    = "";
	private static AtomicBoolean initialized      = new AtomicBoolean(false);
	
	private static final String requiredPermissions[] = {
		Manifest.permission.ACCESS_COARSE_LOCATION,
		Manifest.permission.ACCESS_FINE_LOCATION, 
		Manifest.permission.INTERNET, 
		Manifest.permission.ACCESS_NETWORK_STATE, 
		Manifest.permission.READ_PHONE_STATE,
		Manifest.permission.READ_EXTERNAL_STORAGE,
		Manifest.permission.WRITE_EXTERNAL_STORAGE,
		Manifest.permission.REQUEST_INSTALL_PACKAGES
	};

	static Context getAppContext() {
		return appContext;
	}
	
	static String getOaid() {
		return oaid;
	}

	/**
	 * Needs init to have run because it uses appContext; the result keeps the order of
	 * requiredPermissions and checks this process's pid and uid.
	 */
	static ArrayList<String> getMissingPermissions() {
		ArrayList<String> missingPermissions = new ArrayList<String>();
		for (int i = 0; i < requiredPermissions.length; i++) {
			if (appContext.checkPermission(requiredPermissions[i], Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
				missingPermissions.add(requiredPermissions[i]);
			}
		}
		return missingPermissions;
	}

	/**
	 * Singleton initializer
	 * @param context Any context
	 */
	public static void init(Context context) {
		if (context == null) {
			return;
		}
		// A null context returns before this check, so a later call with a real context can still
		// initialize; compareAndSet lets only the first caller through.
		if (initialized.compareAndSet(false, true) == false) {
			return;
		}
		// Keeps the application context, not the one passed in, so an Activity given here is not
		// held.
		appContext = context.getApplicationContext();
		// Replaces the process-wide default handler for uncaught exceptions in all threads.
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
		// appContext is already set when these start, so they can use getAppContext.
		SdkCore.init();
		ConfigLoader.load();
		ModuleStarter.start();
		Scheduler.start();
		SdkLogger.debug("InitProvider", "init");
	}

	public static void requestPermissions(Activity activity) {
		// Runtime permission requests exist only from API 23; below that, nothing is requested.
		// Request code 1 is what the Activity's onRequestPermissionsResult receives.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			ArrayList<String> missingPermissions = getMissingPermissions();
			if (missingPermissions.size() > 0) {
				String permissions[] = new String[missingPermissions.size()];
				missingPermissions.toArray(permissions);
				activity.requestPermissions(permissions, 1);
			}
		}
	}
	
	/**
	 * Sets the OAID.
	 */
	public static void setOAID(String oaid) {
		// Stored as given with no check, so a null replaces the empty default.
		XySdk.oaid = oaid;
	}
	
}
