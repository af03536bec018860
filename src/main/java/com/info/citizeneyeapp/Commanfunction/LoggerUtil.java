/*
 * Logs at error level through Log.e only while DEBUG is true.
 */
package com.info.citizeneyeapp.Commanfunction;

import android.util.Log;

public class LoggerUtil {

    /**
     * Public and not final, so any caller can switch logging off or on at runtime.
     */
    public static boolean DEBUG = true;

    public static void e(String TAG, String Message) {
        if (DEBUG)
            Log.e(TAG, Message);
    }
}
