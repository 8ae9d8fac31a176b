package com.zalravio.uddoindiaadmin.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.zalravio.uddoindiaadmin.interfaceclass.DialogListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Static helpers shared by the screens: alerts, network check, logging, runtime permissions,
 * keyboard and text formatting.
 */
public class Utils {

    /**
     * Request code of every permission prompt started here. The screens' onRequestPermissionsResult
     * resume the chosen action only for this code.
     */
    public static final int PERMISSION_REQUEST_CODE = 123;

    public Utils() {
    }

    /**
     * Shows a dialog with one button labelled okText. When showCancel is true a second button
     * labelled cancelText is added. The listener, which may be null, hears which button was
     * pressed. Nothing is shown for an Activity that is already finishing.
     */
    public static void displayAlertDialog(Context context, String title, String message, String okText,
                                          boolean showCancel, String cancelText,
                                          final DialogListener listener) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(okText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (listener != null) {
                    listener.handleOk();
                }
            }
        });
        if (showCancel) {
            builder.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.handleCancel();
                    }
                }
            });
        }
        builder.show();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Logs at debug level, tagged with the simple name of the class (the full name for anonymous
     * classes, whose simple name is empty).
     */
    public static void displayLog(Class cls, String message) {
        String tag = cls.getSimpleName().isEmpty() ? cls.getName() : cls.getSimpleName();
        Log.d(tag, message);
    }

    /**
     * Storage read permission, needed before a picked gallery image is read from its file path.
     */
    public static boolean checkPermission(Context context) {
        String permission = Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_IMAGES
                : Manifest.permission.READ_EXTERNAL_STORAGE;
        return checkOrRequest(context, permission, "External storage permission is necessary");
    }

    public static boolean checkCameraPermission(Context context) {
        return checkOrRequest(context, Manifest.permission.CAMERA, "Camera permission is necessary");
    }

    /**
     * Storage write permission. From Android 11 it can no longer be granted and is not needed for
     * the app's own files, so it counts as held there.
     */
    public static boolean checkMediaPermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return true;
        }
        return checkOrRequest(context, Manifest.permission.WRITE_EXTERNAL_STORAGE, "Document permission is necessary");
    }

    /**
     * Returns true when the permission is held (always below Android 6). Otherwise it asks for it
     * with request code 123, first explaining why when the system says so, and returns false; the
     * caller goes on from onRequestPermissionsResult. Asking needs an Activity context.
     */
    private static boolean checkOrRequest(final Context context, final String permission, String rationale) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        if (!(context instanceof Activity)) {
            return false;
        }
        final Activity activity = (Activity) context;
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setCancelable(true);
            builder.setTitle("Permission necessary");
            builder.setMessage(rationale);
            builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ActivityCompat.requestPermissions(activity, new String[]{permission}, PERMISSION_REQUEST_CODE);
                }
            });
            builder.show();
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, PERMISSION_REQUEST_CODE);
        }
        return false;
    }

    /**
     * The view is the one that has focus and may be null, in which case nothing is done.
     */
    public static void hideSoftKeyboard(View view, Context context) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Upper-cases the first character and leaves the rest as it is: "phone case" gives "Phone case".
     * Null and "" come back unchanged.
     */
    public static String firstLatterCapital(String text) {
        if (text == null || text.isEmpty()) {
            return text;
        }
        return text.substring(0, 1).toUpperCase() + text.substring(1);
    }

    /**
     * Turns the server's "yyyy-MM-dd HH:mm:ss" into "dd-MM-yyyy HH:mm:ss", for example
     * "2000-01-31 10:00:00" becomes "31-01-2000 10:00:00". It returns "" when parsing fails.
     */
    public static String changeDateFormat(String date) {
        try {
            Date parsed = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(date);
            return new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH).format(parsed);
        } catch (Exception e) {
            return "";
        }
    }
}
