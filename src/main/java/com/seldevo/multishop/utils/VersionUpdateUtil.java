/*
 * Compares versions and handles the update prompt for an Activity. doNewVersionUpdate shows a
 * dialog that cannot be cancelled: choosing update downloads the APK to the cache folder and opens
 * the installer, and choosing later opens the home screen and finishes this Activity. A failed
 * download only shows a toast. All the UI work goes through the Activity given to the constructor.
 */
package com.seldevo.multishop.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.seldevo.multishop.R;
import com.seldevo.multishop.activity.MallIndexActivity;
import com.seldevo.multishop.bean.version.bean.vo.VersionInfoVo;
import com.seldevo.multishop.http.request.Requester;

import java.io.File;

import cz.msebera.android.httpclient.Header;

/**
 * 版本更新: 比较版本号，提示更新并下载安装包
 */
public class VersionUpdateUtil {
    /**
     * Used for the dialog, the resources, the cache folder and every startActivity call, so it
     * must still be alive when the download finishes.
     */
    private final Activity activity;

    public VersionUpdateUtil(Activity activity) {
        this.activity = activity;
    }

    /**
     * 当前应用的版本号(versionCode)
     */
    public int getVerCode() {
        try {
            // Reads this app's own versionCode from the package manager.
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // -1 is returned only if the package manager cannot find this package.
            return -1;
        }
    }

    /**
     * 提示有新版本: 更新则下载安装包，以后再说则进入主页
     */
    public void doNewVersionUpdate(final VersionInfoVo versionInfo) {
        // setCancelable(false) means the dialog can only be closed with one of its two buttons.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.lab_version_update_title)
                .setMessage(activity.getString(R.string.lab_version_update_message, versionInfo.getVersionName(), versionInfo.getVersionDesc()))
                .setCancelable(false)
                .setPositiveButton(R.string.lab_version_update_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        downloadApk(versionInfo.getDownloadUrl());
                    }
                })
                .setNegativeButton(R.string.lab_version_update_later, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Finishing this Activity after starting home means back does not return
                        // to it.
                        activity.startActivity(new Intent(activity, MallIndexActivity.class));
                        activity.finish();
                    }
                })
                .show();
    }

    private void downloadApk(String url) {
        // A fixed file name in the cache folder, so each download overwrites the previous APK.
        File apk = new File(activity.getCacheDir(), "multishop.apk");
        // The URL from the version info is relative and is appended to Requester.SERVER.
        Requester.getInstance().downloadFile(Requester.SERVER + url, new FileAsyncHttpResponseHandler(apk) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, File file) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The package-archive MIME type on the file Uri makes the system installer open
                // it.
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                activity.startActivity(intent);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                // On failure the user only sees a toast and stays on the current screen, since the
                // dialog has already closed.
                Toast.makeText(activity, R.string.lab_version_update_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
