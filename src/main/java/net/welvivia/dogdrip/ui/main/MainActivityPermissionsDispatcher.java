/*
 * Gates the main activity's two download actions behind a runtime permission, write external
 * storage for one and read media images for the other. Each WithPermissionCheck call runs the
 * action at once if the permission is held, or otherwise asks the system for it. The activity must
 * forward its permission callback to onRequestPermissionsResult, which runs the matching action
 * once the user grants it. The request code is the only link between a request and its result.
 */
package net.welvivia.dogdrip.ui.main;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class MainActivityPermissionsDispatcher {
    /**
     * Request codes 0 and 1 route results in the switch below, so they must stay distinct.
     */
    private static final int REQUEST_ONDOWNLOADCLICK32 = 0;

    private static final int REQUEST_ONDOWNLOADCLICK33 = 1;

    private static final String[] PERMISSION_ONDOWNLOADCLICK32 = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};

    private static final String[] PERMISSION_ONDOWNLOADCLICK33 = new String[]{"android.permission.READ_MEDIA_IMAGES"};

    private MainActivityPermissionsDispatcher() {
    }

    static void onDownloadClick32WithPermissionCheck(MainActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_ONDOWNLOADCLICK32)) {
            target.onDownloadClick32();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_ONDOWNLOADCLICK32, REQUEST_ONDOWNLOADCLICK32);
        }
    }

    static void onDownloadClick33WithPermissionCheck(MainActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_ONDOWNLOADCLICK33)) {
            target.onDownloadClick33();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_ONDOWNLOADCLICK33, REQUEST_ONDOWNLOADCLICK33);
        }
    }

    /**
     * Denial runs nothing, and an unknown request code falls through to the default case and is
     * ignored.
     */
    static void onRequestPermissionsResult(MainActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_ONDOWNLOADCLICK32:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.onDownloadClick32();
                }
                break;
            case REQUEST_ONDOWNLOADCLICK33:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.onDownloadClick33();
                }
                break;
            default:
                break;
        }
    }
}
