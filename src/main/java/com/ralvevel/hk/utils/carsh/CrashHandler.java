/*
 * Installs one shared uncaught-exception handler for the whole process and hands each crash on to
 * the handler that was installed before it. Either init overload records the previous default,
 * installs this instance and initializes CrashReporter with the context; the three-argument form
 * also stores the user id and name in CrashConfig.
 */
package com.ralvevel.hk.utils.carsh;

import android.annotation.SuppressLint;
import android.content.Context;

@SuppressLint("SimpleDateFormat")
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	public static String TAG = CrashHandler.class.getName();
    private Thread.UncaughtExceptionHandler defaultHandler;
	// CrashHandler实例

	private static CrashHandler instance = new CrashHandler();
	private Context context;
	public void init(Context ctx) {
        context = ctx;
        // The old default must be read before replacing it; calling init twice would record this
        // instance itself and make uncaughtException call itself without end.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        CrashReporter.getInstance().init(context);
    }
	public void init( Context ctx, String userId,String userName){
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		this.context = ctx;
		CrashConfig.userId = userId;
		CrashConfig.userName = userName;
		Thread.setDefaultUncaughtExceptionHandler(this);
		CrashReporter.getInstance().init(context);
	}
	/**
	 * 当UncaughtException发生时会转入该函数来处理
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		try {
			handleException(ex);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// When no earlier handler exists, the process kills itself and exits with status 1 instead
		// of continuing after the crash.
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		} else {
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(1);
		}
	}
	/** 保证只有一个CrashHandler实例 */
	private CrashHandler() {}
	/** 获取CrashHandler实例 ,单例模式 */
	public static CrashHandler getInstance() {
		return instance;
	}
	/**
	 * 判断异常是否需要处理
	 *
	 * @return true:异常不为空;否则返回false.
	 */
	private boolean handleException(final Throwable ex) {
		if (ex == null) {
			return false;
		}
		return true;
	}
}
