/*
 * Turns an AMap location error code into a user-facing message read from the app's string
 * resources. Each listed code has its own string. Any other code, including the -1 that
 * LocationManager passes for a null location, falls back to a generic message.
 */
package com.jaldevel.module_native.location;

import com.jaldevel.module_main.application.MainApplication;
import com.jaldevel.module_native.R;

/**
 * 高德定位错误码
 */
public class LocateErrorCode {

    /**
     * The constants are named by their values and serve only as switch labels; adding a code needs
     * both a constant here and a matching string resource.
     */
    private static final int CODE_8  = 8;
    private static final int CODE_11 = 11;
    private static final int CODE_18 = 18;
    private static final int CODE_19 = 19;
    private static final int CODE_21 = 21;
    private static final int CODE_22 = 22;
    private static final int CODE_23 = 23;
    private static final int CODE_24 = 24;
    private static final int CODE_28 = 28;
    private static final int CODE_33 = 33;
    private static final int CODE_34 = 34;
    private static final int CODE_35 = 35;

    /**
     * Every int yields some message. Strings come from MainApplication.get(), so the application
     * instance must already exist when this runs.
     */
    public static String getErrorMsg(int errorCode) {

        switch (errorCode) {
            case CODE_8:
                return MainApplication.get().getString(R.string.mn_locat_CODE_8);
            case CODE_11:
                return MainApplication.get().getString(R.string.mn_locat_CODE_11);
            case CODE_18:
                return MainApplication.get().getString(R.string.mn_locat_CODE_18);
            case CODE_19:
                return MainApplication.get().getString(R.string.mn_locat_CODE_19);
            case CODE_21:
                return MainApplication.get().getString(R.string.mn_locat_CODE_21);
            case CODE_22:
                return MainApplication.get().getString(R.string.mn_locat_CODE_22);
            case CODE_23:
                return MainApplication.get().getString(R.string.mn_locat_CODE_23);
            case CODE_24:
                return MainApplication.get().getString(R.string.mn_locat_CODE_24);
            case CODE_28:
                return MainApplication.get().getString(R.string.mn_locat_CODE_28);
            case CODE_33:
                return MainApplication.get().getString(R.string.mn_locat_CODE_33);
            case CODE_34:
                return MainApplication.get().getString(R.string.mn_locat_CODE_34);
            case CODE_35:
                return MainApplication.get().getString(R.string.mn_locat_CODE_35);
        }

        // Reached for every code not listed above, for example 0 or -1.
        return MainApplication.get().getString(R.string.mn_locat_other_error);
    }

}
