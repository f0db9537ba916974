/*
 * Logs the calls this process makes to the Wi-Fi system service. hookWifiService runs on the main
 * thread through hookWifiServiceOnMainThread. It gets the Wi-Fi binder from ServiceManager by
 * reflection, wraps it in a binder proxy, and puts that proxy into ServiceManager's binder cache.
 * When the proxy is asked for its local interface, it hands out a second proxy over the service
 * interface. Both layers log each call and pass it on to the real object.
 */
package com.ralvevel.hk.utils;

import android.content.Context;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;

/**
 * Chains two proxies so that calls into the Wi-Fi service are logged. Results, including the
 * WifiInfo of getConnectionInfo, are returned unchanged.
 */
public class WifiInfoMonitor {
    private static final String WIFI_LOG_TAG = "WifiInfoMonitor";

    /**
     * Any reflection failure is logged and the cache is left unchanged. Objects that already hold
     * the real binder keep using it.
     */
    private static void hookWifiService() {
        Log.w(WIFI_LOG_TAG, "开始初始化WiFi监控...");
        try {
            // 1. 获取原始WIFI_SERVICE
            Method getServiceMethod = Class.forName("android.os.ServiceManager")
                    .getMethod("getService", String.class);
            IBinder originalBinder = (IBinder) getServiceMethod.invoke(null, Context.WIFI_SERVICE);

            // 2. 创建Binder级别的代理
            IBinder binderProxy = (IBinder) Proxy.newProxyInstance(
                    IBinder.class.getClassLoader(),
                    new Class<?>[]{IBinder.class},
                    new BinderProxyHandler(originalBinder)
            );

            // 3. 替换ServiceManager缓存
            Field field = Class.forName("android.os.ServiceManager")
                    .getDeclaredField("sCache");
            field.setAccessible(true);
            // The cache map is changed in place, so later cache lookups for the Wi-Fi name return
            // the proxy.
            Map<String, IBinder> cache = (Map<String, IBinder>) field.get(null);
            cache.put(Context.WIFI_SERVICE, binderProxy);
            Log.w(WIFI_LOG_TAG, "成功替换WIFI_SERVICE代理");
        } catch (Exception e) {
            Log.e(WIFI_LOG_TAG, "监控初始化异常", e);
            Log.e(WIFI_LOG_TAG, "详细错误堆栈：\n" + Log.getStackTraceString(e)); // 打印完整堆栈
        }
    }

    // 第一层代理 - 拦截Binder方法
    static class BinderProxyHandler implements InvocationHandler {
        private final IBinder binder;
        private Object wifiManager;

        /**
         * Converts the binder to the service interface once, up front. A failure is rethrown, so
         * hookWifiService catches it and installs no proxy.
         */
        public BinderProxyHandler(IBinder binder) {
            try {
                this.binder = binder;
                Method asInterfaceMethod = Class.forName("android.net.wifi.IWifiManager$Stub")
                        .getMethod("asInterface", IBinder.class);
                this.wifiManager = asInterfaceMethod.invoke(null, binder);
                Log.d(WIFI_LOG_TAG, "WifiManager实例类型: " +
                        (wifiManager != null ? wifiManager.getClass().getName() : "null"));
            } catch (Exception e) {
                Log.e(WIFI_LOG_TAG, "创建Binder代理失败", e);
                throw new RuntimeException(e);
            }
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            Log.d(WIFI_LOG_TAG, "Binder调用方法: " + method.getName() +
                    " | 参数数: " + (args != null ? args.length : 0));

            long start = System.currentTimeMillis();
            try {
                // asInterface uses whatever queryLocalInterface returns instead of building its
                // own remote proxy, which is how the second layer gets in. A new proxy is created
                // on each such call.
                if ("queryLocalInterface".equals(method.getName())) {
                    // getInterfaces lists only the interfaces this class declares itself, which
                    // sets the types the proxy can be cast to.
                    Class<?> iWifiManagerClass = wifiManager.getClass();
                    Class<?>[] interfaces = iWifiManagerClass.getInterfaces();

                    Object wfm = Proxy.newProxyInstance(
                            iWifiManagerClass.getClassLoader(),
                            interfaces,
                            new WifiManagerProxyHandler(wifiManager)
                    );
                    Log.d(WIFI_LOG_TAG, "创建IWifiManager代理成功，耗时：" +
                            (System.currentTimeMillis()-start) + "ms");
                    return wfm;
                }
                try {
                    // Other binder methods go to the real binder. Unwrapping the
                    // InvocationTargetException rethrows the real error, such as a
                    // RemoteException, exactly as a direct call would.
                    return method.invoke(binder, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            } finally {
                // Runs after both returns and throws, so every call logs its total time.
                Log.d(WIFI_LOG_TAG, "Binder方法调用完成，总耗时：" +
                        (System.currentTimeMillis()-start) + "ms");
            }
        }
    }

    // 第二层代理 - 拦截IWifiManager方法
    static class WifiManagerProxyHandler implements InvocationHandler {
        private final Object target;

        public WifiManagerProxyHandler(Object target) {
            this.target = target;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            Log.d(WIFI_LOG_TAG, "WifiManager方法调用: " + method.getName() +
                    " 参数数: " + (args != null ? args.length : 0));

            // 打印方法返回类型
            if (method.getReturnType() != null) {
                // getReturnType gives void for methods with no result, so this logs on every call.
                Log.d(WIFI_LOG_TAG, "方法返回类型: " + method.getReturnType().getName());
            }

            // The real call's result, or the error it throws, is passed back unchanged.
            try {
                return method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        }
    }

    // 在主线程初始化
    public static void hookWifiServiceOnMainThread() {
        // The hook is posted to the main looper, so it runs after this method returns rather than
        // before.
        new Handler(Looper.getMainLooper()).post(WifiInfoMonitor::hookWifiService);
    }
}
