/*
 * Turns a BLE scan failure into a localized message and logs it. The reason code is looked up in
 * ERROR_MESSAGES to get a string resource id. One special code builds a throttle message instead,
 * adding the seconds until the suggested retry time when a date is given. Codes with no entry fall
 * back to the generic unknown-error string and log a warning.
 */
package com.melberix.toolssdk.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.melberix.toolssdk.R;
import com.polidea.rxandroidble2_melberix.exceptions.BleScanException;

import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class ScanExceptionHandler {

    /**
     * Maps reason codes to string resource ids. The map is public and mutable, so entries changed
     * elsewhere change what handleException returns.
     */
    @SuppressLint("UseSparseArrays")
    public static final Map<Integer, Integer> ERROR_MESSAGES = new HashMap<>();

    // keys are BleScanException reason codes
    static {
        ERROR_MESSAGES.put(2, R.string.toolsdk_error_bluetooth_not_available);
        ERROR_MESSAGES.put(1, R.string.toolsdk_error_bluetooth_disabled);
        ERROR_MESSAGES.put(3, R.string.toolsdk_error_location_permission_missing);
        ERROR_MESSAGES.put(4, R.string.toolsdk_error_location_services_disabled);
        ERROR_MESSAGES.put(5, R.string.toolsdk_error_scan_failed_already_started);
        ERROR_MESSAGES.put(6, R.string.toolsdk_error_scan_failed_application_registration_failed);
        ERROR_MESSAGES.put(8, R.string.toolsdk_error_scan_failed_feature_unsupported);
        ERROR_MESSAGES.put(7, R.string.toolsdk_error_scan_failed_internal_error);
        ERROR_MESSAGES.put(9, R.string.toolsdk_error_scan_failed_out_of_hardware_resources);
        ERROR_MESSAGES.put(0, R.string.toolsdk_error_bluetooth_cannot_start);
        // The largest int key also maps to the unknown-error string, the same text used as the
        // fallback.
        ERROR_MESSAGES.put(Integer.MAX_VALUE, R.string.toolsdk_error_unknown_error);
    }

    static public String handleException(Context context, BleScanException bleException) {
        String message;

        // undocumented scan throttle
        if (bleException.getReason() == 2147483646) {
            // This code has no entry in the map, so it is checked before the lookup.
            message = getUndocumentedScanThrottleErrorMessage(context, bleException.getRetryDateSuggestion());
        } else {
            Integer id = ERROR_MESSAGES.get(bleException.getReason());

            if (id != null) {
                message = context.getString(id);
            } else {
                // Codes missing from the map still produce a message. The warning only records
                // which code lacked one.
                Log.w("Scanning", String.format("No message found for reason=%d. Consider adding one.", bleException.getReason()));
                message = context.getString(R.string.toolsdk_error_unknown_error);
            }
        }

        // Every path ends here, logging the final message with the exception's stack trace under
        // its own tag.
        Log.w("Bluetooth Scanning", message, bleException);

        return message;
    }

    public static String getUndocumentedScanThrottleErrorMessage(Context context, Date retryDateSuggestion) {
        StringBuilder message = new StringBuilder(context.getString(R.string.toolsdk_error_undocumented_scan_throttle));

        if (retryDateSuggestion != null) {
            // A retry date already in the past gives zero or a negative count, and that number is
            // printed as it is.
            long retrySuggestedInSeconds = secondsTill(retryDateSuggestion);
            // The retry string resource is used as a format pattern, with the seconds as its only
            // argument. For example, a date 30,500 ms ahead inserts 30 after the base throttle
            // text.
            message.append(String.format(Locale.getDefault(), context.getString(R.string.toolsdk_error_undocumented_scan_throttle_retry), retrySuggestedInSeconds));
        }

        return message.toString();
    }

    static public long secondsTill(Date retryDateSuggestion) {
        // toSeconds cuts toward zero, so 1,999 ms gives 1 and -1,500 ms gives -1.
        return TimeUnit.MILLISECONDS.toSeconds(retryDateSuggestion.getTime() - System.currentTimeMillis());
    }

}
