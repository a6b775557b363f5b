/*
 * Runtime-permission helpers for Android 6.0 and later, where each check is passed an Activity or
 * a platform Fragment and returns true when the permission is already held. Otherwise it shows a
 * dialog through showMessageOkCancel that cannot be dismissed, or requests the permission
 * directly. When the system will not show a rationale, the dialog button opens this app's settings
 * page. When it will, the button or the check itself calls requestPermissions. Where a request
 * code is passed, the outcome arrives later in the caller's onActivityResult or
 * onRequestPermissionsResult, so a false return means "wait for that callback" rather than a final
 * refusal.
 */
package cn.talvator.cmall.shcmallseller.common.utils;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

public class PermissionUtils {

    /**
     * Prefix for the "package:<name>" Uri that tells the settings screens which app's page to
     * open.
     */
    private static final String PACKAGE_URL_SCHEME = "package:";

    /**
     * Request code for the overlay settings screen; the caller's onActivityResult matches on it.
     */
    public static final int PERMISSION_SETTING_REQ_CODE = 1002;

    /**
     * Codes for the individual runtime permissions; all values from 1002 to 1010 are distinct, so
     * one result callback can tell which check it came from, and new codes must not reuse them.
     */
    public static final int PERMISSION_LOCATION_REQ_CODE = 1003;
    public static final int PERMISSION_CALLPHON_REQ_CODE = 1004;
    public static final int PERMISSION_CAMERA_REQ_CODE = 1005;
    public static final int PERMISSION_TAKEPHOTO_REQ_CODE = 1006;
    public static final int PERMISSION_CONTACTS_REQ_CODE = 1007;
    public static final int PERMISSION_MICPHONE_REQ_CODE = 1008;
    public static final int PERMISSION_COARSE_LOCATION_REQ_CODE = 1009;
    public static final int PERMISSION_STORAGE_REQ_CODE = 1010;

    /**
     * 检查是否有设置全屏提醒权限
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static boolean checkSettingAlertPermission(final Object cxt) {
        // Drawing over other apps cannot be asked for with requestPermissions, so the user is sent
        // to the system overlay screen for this package instead; Settings.canDrawOverlays needs
        // API 23.
        if (cxt instanceof Activity) {
            final Activity activity = (Activity) cxt;
            if (!Settings.canDrawOverlays(activity.getBaseContext())) {
                showMessageOkCancel(activity,
                        "需要您开启顶层窗口提醒以收到新订单提醒",
                        "去设置", "", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The result returns to the activity's onActivityResult under
                                // PERMISSION_SETTING_REQ_CODE, where the caller can call
                                // canDrawOverlays again.
                                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                        Uri.parse(PACKAGE_URL_SCHEME + activity.getPackageName()));
                                activity.startActivityForResult(intent, PERMISSION_SETTING_REQ_CODE);
                            }
                        });
                // False means the dialog is up and the answer comes later, not that the user
                // refused.
                return false;
            }
        } else if (cxt instanceof Fragment) {
            // Only the platform android.app.Fragment matches here; a support-library Fragment
            // falls through to the else branch and throws.
            final Fragment fragment = (Fragment) cxt;
            if (!Settings.canDrawOverlays(fragment.getActivity())) {
                showMessageOkCancel(fragment.getActivity(),
                        "需要您开启顶层窗口提醒以收到新订单提醒",
                        "去设置", "", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == DialogInterface.BUTTON_NEGATIVE) {
                                    Toast.makeText(fragment.getActivity(), "要启动订单提醒功能,请重启应用设置", Toast.LENGTH_SHORT).show();
                                } else if (which == DialogInterface.BUTTON_POSITIVE) {
                                    // Starting the screen from the fragment rather than its
                                    // activity routes the result to the fragment's own
                                    // onActivityResult.
                                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                            Uri.parse(PACKAGE_URL_SCHEME + fragment.getActivity().getPackageName()));
                                    fragment.startActivityForResult(intent, PERMISSION_SETTING_REQ_CODE);
                                }
                            }
                        });
                return false;
            }
        } else {
            // An argument of any other type throws instead of returning a value.
            throw new RuntimeException("cxt is not a activity or fragment");
        }
        return true;
    }

    /**
     * 检查是否有存储权限
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static boolean checkWriteExternalStorage(Object cxt) {
        // Resolve the host Activity: a Fragment contributes getActivity(), so it must be attached;
        // the permission calls and the dialog then all run on that activity.
        Activity activity = null;
        if (cxt instanceof Activity) {
            activity = (Activity) cxt;
        } else if (cxt instanceof Fragment) {
            activity = ((Fragment) cxt).getActivity();
        }
        // When the permission is not granted, shouldShowRequestPermissionRationale picks the path.
        // If it is false, for example after "don't ask again", the user is sent to the app-details
        // settings page. If it is true, a normal system request can still be shown.
        if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            if (!activity.shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // Copied into a final local so that the anonymous listener can capture it.
                final Activity finalActivity = activity;
                showMessageOkCancel(activity, "需要您授予相关的存储权限，是否允许？", "去设置", "", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.parse(PACKAGE_URL_SCHEME + finalActivity.getPackageName()));
                        // Coming back from settings triggers onActivityResult with
                        // PERMISSION_STORAGE_REQ_CODE; the caller has to query the permission
                        // again there.
                        finalActivity.startActivityForResult(intent, PERMISSION_STORAGE_REQ_CODE);
                    }
                });
                return false;
            } else {
                final Activity finalActivity = activity;
                showMessageOkCancel(activity, "需要您授予相关的存储权限，是否允许？", "去允许", "", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The system prompt's answer arrives in the activity's
                        // onRequestPermissionsResult under the same code.
                        finalActivity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                PERMISSION_STORAGE_REQ_CODE);
                    }
                });
                // Both paths where the permission is missing return false at once, while the
                // dialog stays open until its button is tapped.
                return false;
            }
        }
        return true;
    }

    /**
     * 检查是否有定位权限
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static boolean checkLocationPermission(Object cxt) {
        // This follows the same flow as the storage check, for ACCESS_FINE_LOCATION with
        // PERMISSION_LOCATION_REQ_CODE.
        Activity activity = null;
        if (cxt instanceof Activity) {
            activity = (Activity) cxt;
        } else if (cxt instanceof Fragment) {
            activity = ((Fragment) cxt).getActivity();
        }
        if (activity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            if (!activity.shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                final Activity finalActivity = activity;
                showMessageOkCancel(activity, "应用程序获取您的位置信息，是否允许？", "去设置", "", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.parse(PACKAGE_URL_SCHEME + finalActivity.getPackageName()));
                        // Result routing matches the storage check: onActivityResult with the
                        // location code.
                        finalActivity.startActivityForResult(intent, PERMISSION_LOCATION_REQ_CODE);
                    }
                });
                return false;
            } else {
                final Activity finalActivity = activity;
                showMessageOkCancel(activity, "应用程序需要获取您的位置信息，是否允许？", "去允许", "", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The request answer comes back in onRequestPermissionsResult tagged
                        // PERMISSION_LOCATION_REQ_CODE.
                        finalActivity.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                PERMISSION_LOCATION_REQ_CODE);
                    }
                });
                return false;
            }
        }
        return true;
    }

    /**
     * 检查蓝牙扫描权限
     *
     * @param cxt context
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static boolean checkBlueToothLocationPermission(Object cxt) {
        // Only ACCESS_COARSE_LOCATION is checked, which Bluetooth scans need on API 23 and later
        // to return results; both paths use PERMISSION_COARSE_LOCATION_REQ_CODE.
        Activity activity = null;
        if (cxt instanceof Activity) {
            activity = (Activity) cxt;
        } else if (cxt instanceof Fragment) {
            activity = ((Fragment) cxt).getActivity();
        }
        if (activity.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            if (!activity.shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                final Activity finalActivity = activity;
                showMessageOkCancel(activity, "应用程序获取您的定位，否则可能扫描不到蓝牙设备，是否允许？", "去设置", "", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.parse(PACKAGE_URL_SCHEME + finalActivity.getPackageName()));
                        finalActivity.startActivityForResult(intent, PERMISSION_COARSE_LOCATION_REQ_CODE);
                    }
                });
                return false;
            } else {
                final Activity finalActivity = activity;
                showMessageOkCancel(activity, "应用程序获取您的定位，否则可能扫描不到蓝牙设备，是否允许？", "去允许", "", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finalActivity.requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                                PERMISSION_COARSE_LOCATION_REQ_CODE);
                    }
                });
                return false;
            }
        }
        return true;
    }

    /**
     * Builds an alert with one button: the message and the positive button text come from the
     * arguments, and the listener runs when that button is tapped.
     */
    public static void showMessageOkCancel(Context cxt, String s, String ok_string, String cancel_string, DialogInterface.OnClickListener onClickListener) {
        AlertDialog dialog = new AlertDialog.Builder(cxt)
                .setMessage(s)
                .setPositiveButton(ok_string, onClickListener)
                .create();
        // With neither a back press nor an outside touch closing it, the user has to tap the
        // positive button to leave, which always runs the listener.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 检查拍照权限
     *
     * @return true有权限 false没有权限
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static boolean checkTakePhotoPermission(Object cxt) {
        // Starts as true and is cleared on both paths where a permission is missing, so true means
        // CAMERA and READ_EXTERNAL_STORAGE are both held.
        boolean result = true;
        Activity activity = null;
        if (cxt instanceof Activity) {
            activity = (Activity) cxt;
        } else if (cxt instanceof Fragment) {
            activity = ((Fragment) cxt).getActivity();
        }
        // The flow starts if either permission is missing, even when the other one is already
        // granted.
        if ((activity.checkSelfPermission(Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) ||
                (activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED)) {
            // If the system declines a rationale for either permission, the settings route is
            // taken; only when both report true are they requested together.
            if (!activity.shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)
                    || !activity.shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                final Activity finalActivity = activity;
                showMessageOkCancel(activity, "要上传照片需要读取您的相册!", "去设置", "", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.parse(PACKAGE_URL_SCHEME + finalActivity.getPackageName()));
                        // This uses a plain startActivity, so nothing comes back from settings
                        // here; the caller must check again on its own later.
                        finalActivity.startActivity(intent);
                    }
                });
                result = false;
            } else {
                // Both permissions are requested straight away, without a dialog, and both answers
                // arrive together in onRequestPermissionsResult under
                // PERMISSION_TAKEPHOTO_REQ_CODE.
                activity.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA},
                        PERMISSION_TAKEPHOTO_REQ_CODE);
                result = false;
            }
        }
        return result;
    }

    /**
     * 检查是否有拨打电话权限
     * <p>
     * True 有权限 False无权限
     * </p>
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static boolean checkCallPhonePermission(Object cxt) {
        // Starts as false and becomes true only in the branch where the permission is granted;
        // both paths where it is missing leave it false.
        boolean result = false;

        Activity activity = null;
        if (cxt instanceof Activity) {
            activity = (Activity) cxt;
        } else if (cxt instanceof Fragment) {
            activity = ((Fragment) cxt).getActivity();
        }
        if (activity.checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            if (!activity.shouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE)) {
                final Activity finalActivity = activity;
                showMessageOkCancel(activity, "应用程序需要开启拔打电话权限!", "去设置", "", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.parse(PACKAGE_URL_SCHEME + finalActivity.getPackageName()));
                        // This is a plain startActivity with no request code, so the return from
                        // settings is not reported back.
                        finalActivity.startActivity(intent);
                    }
                });
            } else {
                // The permission is requested directly with no explanatory dialog, and the answer
                // arrives under PERMISSION_CALLPHON_REQ_CODE.
                activity.requestPermissions(new String[]{Manifest.permission.CALL_PHONE},
                        PERMISSION_CALLPHON_REQ_CODE);
            }
        } else {
            // 有权限
            result = true;
        }
        return result;
    }

    /**
     * 检查是否有读取通讯录权限
     * <p>
     * True 有权限 False无权限
     * </p>
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static boolean checkContactsPermission(Object cxt) {
        // Same shape as the call-phone check, for READ_CONTACTS: false unless the permission is
        // already granted.
        boolean result = false;

        Activity activity = null;
        if (cxt instanceof Activity) {
            activity = (Activity) cxt;
        } else if (cxt instanceof Fragment) {
            activity = ((Fragment) cxt).getActivity();
        }
        if (activity.checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            if (!activity.shouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS)) {
                final Activity finalActivity = activity;
                showMessageOkCancel(activity, "应用程序需要读取你的通讯录!", "去设置", "", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.parse(PACKAGE_URL_SCHEME + finalActivity.getPackageName()));
                        // As in the other settings routes, no result is delivered when the user
                        // returns.
                        finalActivity.startActivity(intent);
                    }
                });
            } else {
                // The answer arrives in the activity's onRequestPermissionsResult under
                // PERMISSION_CONTACTS_REQ_CODE.
                activity.requestPermissions(new String[]{Manifest.permission.READ_CONTACTS},
                        PERMISSION_CONTACTS_REQ_CODE);
            }
        } else {
            // 有权限
            result = true;
        }
        return result;
    }

    /**
     * 检查是否有麦克风权限
     * <p>
     * True 有权限 False无权限
     * </p>
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static boolean checkMicPhonePermission(Object cxt) {
        // Unlike the other checks, an Activity and a Fragment each get their own branch; an
        // argument of any other type skips both and returns false without prompting.
        boolean result = false;

        Activity activity = null;
        if (cxt instanceof Activity) {
            activity = (Activity) cxt;
            // When the Activity does not hold RECORD_AUDIO, the rationale flag decides between the
            // settings page and a direct request.
            if (activity.checkSelfPermission(Manifest.permission.RECORD_AUDIO)
                    != PackageManager.PERMISSION_GRANTED) {
                if (!activity.shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)) {
                    final Activity finalActivity = activity;
                    showMessageOkCancel(activity, "应用程序需要启动麦克风录音功能发送语音消息!", "去设置", "", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.parse(PACKAGE_URL_SCHEME + finalActivity.getPackageName()));
                            finalActivity.startActivity(intent);
                        }
                    });
                } else {
                    activity.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO},
                            PERMISSION_MICPHONE_REQ_CODE);
                }
            } else {
                // 有权限
                result = true;
            }
        } else if (cxt instanceof Fragment) {
            // On the Fragment path, the checks and the dialog use the host activity, but the
            // request below goes through the fragment, so onRequestPermissionsResult is delivered
            // to the fragment itself.
            activity = ((Fragment) cxt).getActivity();
            if (activity.checkSelfPermission(Manifest.permission.RECORD_AUDIO)
                    != PackageManager.PERMISSION_GRANTED) {
                if (!activity.shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)) {
                    final Activity finalActivity = ((Fragment) cxt).getActivity();
                    showMessageOkCancel(activity, "应用程序需要启动麦克风录音功能发送语音消息!", "去设置", "", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.parse(PACKAGE_URL_SCHEME + finalActivity.getPackageName()));
                            finalActivity.startActivity(intent);
                        }
                    });
                } else {
                    ((Fragment) cxt).requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO},
                            PERMISSION_MICPHONE_REQ_CODE);
                }
            } else {
                // 有权限
                result = true;
            }
        }
        return result;
    }

}
