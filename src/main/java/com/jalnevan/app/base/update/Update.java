/*
 * Offers an app update. A Builder collects the activity, download URL, app name, text, force flag
 * and click callback, and build() wraps them. show() creates one dialog on first use and shows it.
 * Confirming notifies the callback and calls download(), which queues the APK with the system
 * DownloadManager into the public Downloads folder and registers a one-shot receiver for
 * completion. A successful download is opened with an install intent; a failure shows a toast and
 * re-enables the button of a forced dialog. In forced mode the dialog stays open and cannot be
 * cancelled.
 */
package com.jalnevan.app.base.update;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.TextView;

import com.jalnevan.app.base.R;
import com.jalnevan.app.base.callback.UpdateDialogClickCallback;
import com.jalnevan.app.base.util.ToastHint;
import com.jalnevan.app.base.widget.dialog.BaseDialog;

import java.io.File;

/**
 * 版本更新:显示更新对话框,确认后用 DownloadManager 下载安装包,下载完成后安装
 */
public class Update {
    /**
     * Must match a FileProvider authority declared for the app, or install() cannot build a
     * content URI on Android 7.0 and later.
     */
    private static final String AUTHORITY = "com.jalnevan.app.updatefileprovider";
    /**
     * A fixed file name; download() deletes any earlier file with this name before queuing the new
     * one.
     */
    private static final String APK_NAME = "jalnevan_update.apk";

    private final Builder builder;
    /**
     * Created by the first show() and reused afterwards, so its button state carries over between
     * shows.
     */
    private UpdateDialog dialog;

    private Update(Builder builder) {
        this.builder = builder;
    }

    /**
     * 显示更新对话框
     */
    public void show() {
        Activity activity = builder.activity;
        // A null or finishing activity turns show() into a no-op, because a dialog cannot be
        // attached to a window that is going away.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (dialog == null) {
            dialog = new UpdateDialog(activity);
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * 关闭更新对话框(未显示时无操作)
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 开始下载安装包
     */
    private void download() {
        // The application context is used so the completion receiver is not tied to the activity
        // that showed the dialog.
        final Context context = builder.activity.getApplicationContext();
        try {
            File apk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), APK_NAME);
            // A stale file is removed first; otherwise DownloadManager would save under a
            // different unique name and install() would open the old file.
            if (apk.exists()) {
                apk.delete();
            }
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(builder.downloadUrl));
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, APK_NAME);
            request.setMimeType("application/vnd.android.package-archive");
            request.setTitle(builder.appName != null ? builder.appName : APK_NAME);
            request.setDescription(context.getString(R.string.update_downloading));
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            final DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            // The returned id identifies this download in the completion broadcast.
            final long downloadId = manager.enqueue(request);
            context.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context ctx, Intent intent) {
                    // The broadcast can concern other downloads, so only a matching id is handled;
                    // -1 covers an intent without the extra.
                    if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != downloadId) {
                        return;
                    }
                    // Unregisters on the matching broadcast, so the receiver handles exactly one
                    // completion.
                    ctx.unregisterReceiver(this);
                    // Completion is also broadcast for failed downloads, so the stored status is
                    // checked before installing.
                    if (isSuccessful(manager, downloadId)) {
                        install(ctx, apk);
                    } else {
                        downloadFailed();
                    }
                }
            }, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        } catch (Exception e) {
            // Any setup exception, for example a null or non-HTTP URL, is reported as a failed
            // download.
            downloadFailed();
        }
    }

    /**
     * 下载失败:提示,并让强制更新的对话框可以再次点击更新
     */
    private void downloadFailed() {
        ToastHint.longToast(R.string.update_download_failed);
        if (dialog != null) {
            // Restores the confirm button that onClick disabled in forced mode, so the user can
            // retry.
            dialog.confirm.setEnabled(true);
            dialog.confirm.setText(R.string.update_confirm);
        }
    }

    private static boolean isSuccessful(DownloadManager manager, long id) {
        // Queries the single row for this id; a null cursor, an empty result or any status other
        // than successful counts as failure.
        Cursor cursor = manager.query(new DownloadManager.Query().setFilterById(id));
        if (cursor == null) {
            return false;
        }
        try {
            return cursor.moveToFirst() && cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))
                    == DownloadManager.STATUS_SUCCESSFUL;
        } finally {
            cursor.close();
        }
    }

    /**
     * 安装 apk(7.0 以上用 FileProvider)
     */
    private static void install(Context context, File apk) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri;
            // From Android 7.0, file URIs cannot be shared with other apps, so a content URI is
            // used and a temporary read grant is added.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(context, AUTHORITY, apk);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(apk);
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            // NEW_TASK is required because the receiver's context is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            // A failed install attempt reuses the download-failed message.
            ToastHint.longToast(R.string.update_download_failed);
        }
    }

    /**
     * 更新对话框:强制更新时不可取消、无取消按钮,点击更新后保持显示
     */
    private class UpdateDialog extends BaseDialog implements View.OnClickListener {
        private TextView content;
        private TextView cancel;
        private TextView confirm;

        /**
         * BaseDialog's constructor has already called initView, so content, cancel and confirm are
         * assigned before builder values are applied here.
         */
        UpdateDialog(Activity context) {
            super(context);
            setFullWidthScreen();
            content.setText(builder.content);
            // Forced mode hides the cancel button and blocks cancelling with the back key;
            // touching outside never cancels in either mode.
            cancel.setVisibility(builder.isForceUpdate ? View.GONE : View.VISIBLE);
            setCancelable(!builder.isForceUpdate);
            setCanceledOnTouchOutside(false);
        }

        @Override
        protected int getLayoutResource() {
            return R.layout.dialog_update;
        }

        @Override
        protected void initView(View rootView) {
            content = (TextView) rootView.findViewById(R.id.tv_update_content);
            cancel = (TextView) rootView.findViewById(R.id.tv_update_cancel);
            confirm = (TextView) rootView.findViewById(R.id.tv_update_confirm);
            cancel.setOnClickListener(this);
            confirm.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v == cancel) {
                // Inside this inner class, dismiss() resolves to the dialog's own Dialog.dismiss,
                // not Update.dismiss.
                dismiss();
                if (builder.callback != null) {
                    builder.callback.cancel();
                }
            } else if (v == confirm) {
                // The callback is notified before the download is queued.
                if (builder.callback != null) {
                    builder.callback.confirm();
                }
                // A forced dialog stays open with a disabled button showing the downloading text
                // until downloadFailed restores it; otherwise the dialog closes at once.
                if (builder.isForceUpdate) {
                    confirm.setEnabled(false);
                    confirm.setText(R.string.update_downloading);
                } else {
                    dismiss();
                }
                download();
            }
        }
    }

    /**
     * Update keeps a reference to this builder and reads its fields when the dialog is created and
     * clicked, so setters called after build() still take effect.
     */
    public static class Builder {
        private final Activity activity;
        private String downloadUrl;
        private String appName;
        private boolean isForceUpdate;
        private String content;
        private UpdateDialogClickCallback callback;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
            return this;
        }

        public Builder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        /**
         * 是否强制更新
         */
        public Builder isForceUpdate(boolean isForceUpdate) {
            this.isForceUpdate = isForceUpdate;
            return this;
        }

        /**
         * 更新内容
         */
        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setCallBack(UpdateDialogClickCallback callback) {
            this.callback = callback;
            return this;
        }

        public Update build() {
            return new Update(this);
        }
    }
}
