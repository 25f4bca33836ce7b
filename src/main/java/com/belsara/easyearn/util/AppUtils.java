/*
 * Converts between dp and pixels using the display density from a Context, and reads the screen
 * height and width in pixels from the window service. Each conversion rounds to the nearest whole
 * pixel and falls back to the raw input if reading the metrics throws.
 */
package com.belsara.easyearn.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * 手机信息获取
 */
public class AppUtils {

    /**
     * dp转px
     */
    public static int dp2px(Context context, float dpValue) {
        try {
            DisplayMetrics display = context.getResources().getDisplayMetrics();
            // Adding 0.5 before the int cast rounds to nearest: 5dp at density 1.5 gives 7.5 + 0.5
            // = 8, while 3dp at density 1.5 gives 4.5 + 0.5 = 5; negatives truncate toward zero,
            // so -5dp gives -7.
            return (int) (dpValue * display.density + 0.5f);
        } catch (Exception e) {
            // Any failure, such as a null context, returns the dp value unconverted, which matches
            // the pixel value only at density 1.
            return (int) dpValue;
        }
    }

    /**
     * px转dp
     */
    public static int px2dp(Context context, float pxValue) {
        try {
            DisplayMetrics display = context.getResources().getDisplayMetrics();
            // Same rounding in reverse: 100px at density 2.0 gives 50 + 0.5 = 50.5, cast to 50.
            return (int) (pxValue / display.density + 0.5f);
        } catch (Exception e) {
            return (int) pxValue;
        }

    }


    public static int getPhoneHeightPixels(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE); // 获取窗口管理关联的显示器信息,获取屏幕对象
        DisplayMetrics dm = new DisplayMetrics(); // 用来装所有的相关信息
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getMetrics(dm); // 屏幕的所有信息
        }
        // If the window service is unavailable, dm is never filled and this returns 0, so callers
        // dividing by the result must check for zero.
        return dm.heightPixels;
    }

    //得到宽度
    public static int getPhoneWidthPixels(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE); // 获取窗口管理关联的显示器信息,获取屏幕对象
        DisplayMetrics dm = new DisplayMetrics(); // 用来装所有的相关信息
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getMetrics(dm); // 屏幕的所有信息
        }
        // Returns 0 under the same condition as the height method, when no window service is
        // available.
        return dm.widthPixels;
    }

}
