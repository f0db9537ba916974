/*
 * Keeps a de-duplicated list of device serial strings as ScreenBean JSON in preferences under the
 * key "screen_device". Reads parse the stored string with Gson. Writes read the current bean, add
 * the serial and write the whole bean back, so every add is a read-modify-write of one preference
 * value. getScreenBean and saveDeviceName only delegate to the read and add methods.
 */
package com.ralvevel.hk.utils.file;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.ralvevel.hk.bean.ScreenBean;
import com.ralvevel.hk.utils.PreferenceHelper;

import java.util.ArrayList;

public class ScreenDeviceStore {

    @Nullable
    public static ScreenBean readScreenBean(Context context){
        ScreenBean screenBean;
        String cityJson = PreferenceHelper.getInstance(context).getString("screen_device", "");
        // No stored value yet means no bean, and callers must handle null.
        if (TextUtils.isEmpty(cityJson)) {
            return null;
        }

        Gson gson = new Gson();
        JsonParser parser = new JsonParser();
        JsonElement el = parser.parse(cityJson);

        try{
            screenBean = gson.fromJson(el,ScreenBean.class);
        }catch (Exception e){
            e.printStackTrace();
            return  null;
        }
        return screenBean;
    }

    public static void addScreenDevice(Context context, String sn){
        if (TextUtils.isEmpty(sn)){
            return;
        }
       ScreenBean screenBean = readScreenBean(context);
        // A missing bean or an empty list starts a fresh bean holding only this serial.
        if (screenBean == null || screenBean.getDevice() == null || screenBean.getDevice().size() == 0){
            ScreenBean screenBeanNew = new ScreenBean();
            ArrayList<String> deviceSns = new ArrayList<>();
            deviceSns.add(sn);
            screenBeanNew.setDevice(deviceSns);
            Gson gson = new Gson();
            String cityJson = gson.toJson(screenBeanNew);
            PreferenceHelper.getInstance(context).putString("screen_device",cityJson);
        }else{
            boolean isExits = false;
            ArrayList<String> deviceSns = screenBean.getDevice();
            // Scans the whole list for an equal entry; e.g. stored [A] with A added stays [A],
            // with B added becomes [A, B].
            for (int i = 0 ; i < deviceSns.size() ; i++){
                if (sn.equals(deviceSns.get(i))){
                    isExits = true;
                }
            }
            if (!isExits){
                deviceSns.add(sn);
            }
            Gson gson = new Gson();
            // The existing bean is written back even when nothing was added.
            String cityJson = gson.toJson(screenBean);
            PreferenceHelper.getInstance(context).putString("screen_device",cityJson);
        }
    }

    @Nullable
    public static ScreenBean getScreenBean(Context context) {
        return readScreenBean(context);
    }

    public static void saveDeviceName(Context context, String name) {
        addScreenDevice(context, name);
    }
}
