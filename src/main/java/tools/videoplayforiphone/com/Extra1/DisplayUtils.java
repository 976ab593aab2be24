/*
 * Reports the full pixel size of the default display as a (width, height) pair. getScreenSize
 * picks a path by API level: on API 17 and up it reads the real display metrics, which cover the
 * whole panel. Below that it calls the raw-size getters through reflection and, if that fails,
 * falls back to the resource display metrics.
 */
package tools.videoplayforiphone.com.Extra1;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Method;

public class DisplayUtils {

    public static Pair<Integer, Integer> getScreenSize(Context context) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            return getRealScreenSize(context);
        return getRawScreenSize(context);
    }

    private static Pair<Integer, Integer> getRawScreenSize(Context context)
    {
        int realWidth = 0, realHeight = 0;
        try{
            Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

            // getMethod throws NoSuchMethodException when the platform lacks these getters. That
            // failure, or a failed invoke, lands in the catch below, so a pair is always returned.
            Method mGetRawH = Display.class.getMethod("getRawHeight");
            Method mGetRawW = Display.class.getMethod("getRawWidth");

            realWidth = (Integer) mGetRawW.invoke(display);
            realHeight = (Integer) mGetRawH.invoke(display);
        }catch (Exception e){
            // These values come from the app's resources rather than the Display, so they describe
            // the area given to the app, which may be smaller than the raw panel.
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            realWidth  = metrics.widthPixels;
            realHeight = metrics.heightPixels;
        }

        return new Pair<Integer, Integer>(realWidth, realHeight);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private static Pair<Integer, Integer> getRealScreenSize(Context context)
    {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        // getRealMetrics fills the passed object in place, so width and height are read only after
        // the call.
        DisplayMetrics realMetrics = new DisplayMetrics();
        display.getRealMetrics(realMetrics);

        return new Pair<Integer, Integer>(realMetrics.widthPixels, realMetrics.heightPixels);
    }

}
