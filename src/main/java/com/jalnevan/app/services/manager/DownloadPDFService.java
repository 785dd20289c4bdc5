/*
 * Fetches an invoice PDF into the public Downloads directory through the system DownloadManager
 * and opens it in a PDF viewer. onStartCommand reads the url and orderId extras. downloadPdf
 * derives a file name from the order id, then either opens a file already downloaded for that
 * order or deletes the old file, enqueues a fresh download and registers the completion receiver.
 * The receiver opens the finished file and stops the service, and onDestroy unregisters it.
 * pdfName is state shared between downloadPdf and the receiver, so the receiver opens whatever
 * name the latest request set.
 */
package com.jalnevan.app.services.manager;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.widget.Toast;

import com.jalnevan.app.base.util.Logger;
import com.jalnevan.app.base.util.StringUtils;
import com.jalnevan.app.base.util.ToastHint;
import com.jalnevan.app.base.util.Utils;

import java.io.File;

/**
 * 发票PDF下载服务
 */

public class DownloadPDFService extends Service {
    /**
     * Intent extra keys under which callers put the download URL and the order id.
     */
    public static final String URL = "url";
    public static final String ORDER_ID = "orderId";

    private DownloadManager downManager;
    /**
     * Set when the receiver is registered so that onDestroy unregisters only then; unregistering a
     * receiver that was never registered throws IllegalArgumentException.
     */
    private boolean isRegisterReceiver = false;
    /**
     * Written by downloadPdf and read later by the receiver when the download completes.
     */
    private String pdfName;

    @Override
    public IBinder onBind(Intent intent) {
        // Started service only; binding is not supported.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        downManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // The system can restart a sticky service with a null intent. With nothing to download the
        // service stops at once, and an empty URL does the same.
        if (intent == null) {
            stopSelf();
        } else {
            String downloadUrl = intent.getStringExtra(URL);
            String orderId = intent.getStringExtra(ORDER_ID);
            if (StringUtils.isNotEmpty(downloadUrl)) {
                downloadPdf(downloadUrl, orderId);
            } else {
                stopSelf();
            }
        }
        // The inherited return value normally asks for a sticky restart, which is why the null
        // intent above has to be handled.
        return super.onStartCommand(intent, flags, startId);

    }

    /**
     * Example: orderId "123" gives "jalnevan_invoice123.pdf", while a null or empty orderId gives
     * "jalnevan_invoice.pdf".
     */
    private void downloadPdf(String downloadUrl, String orderId) {
        if (StringUtils.isEmpty(orderId)) {
            pdfName = "jalnevan_invoice.pdf";
        } else {
            pdfName = "jalnevan_invoice" + orderId + ".pdf";
        }
        //从外部存储的下载目录中获得文件
        File pdfFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), pdfName);

        // With an order id, an existing file is opened instead of downloaded again, and the
        // service stops without registering the receiver. Without an order id the generic name is
        // not tied to any order, so the old file is deleted and fetched fresh.
        if (pdfFile.exists()) {
            //已下载过该订单的发票则直接打开
            if (StringUtils.isNotEmpty(orderId)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    try {
                        Intent viewIntent = new Intent(Intent.ACTION_VIEW);
                        String authority = "com.jalnevan.app.updatefileprovider";
                        Uri uri = FileProvider.getUriForFile(Utils.getContext(), authority, pdfFile);
                        viewIntent.setDataAndType(uri, "application/pdf");
                        //授权一个URI的临时访问权限
                        viewIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        //必须要加上
                        viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Started from the application context, not an Activity, which is why
                        // FLAG_ACTIVITY_NEW_TASK is set above.
                        Utils.getContext().startActivity(viewIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Covers a device with no PDF viewer (ActivityNotFoundException) and
                        // FileProvider rejecting a path outside its configured roots.
                        ToastHint.longToast("没有软件打开该文件");
                    }
                } else {
                    try {
                        // Below Android 7.0 the plain file URI that openPdf builds is still
                        // allowed.
                        openPdf(Utils.getContext(), pdfFile);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastHint.longToast("文件打开失败");
                    }
                }
                stopSelf();
                return;
            } else {
                //如果存在就先删除
                if (pdfFile.delete()) {
                    // The delete result is only logged, and the download is enqueued either way.
                    Logger.i("requestApi", "pdf的name: " + pdfName + "  删除已经下载的pdf文件成功");
                } else {
                    Logger.i("requestApi", "pdf的name: " + pdfName + "   删除已经下载的pdf文件失败");
                }
            }
        }
        // setNotificationVisibility is called twice on this request; the later call keeps the
        // notification shown after completion, and that setting wins.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
        request.addRequestHeader("Accept-Encoding", "gzip, deflate");//加入gzip压缩
        //Environment.DIRECTORY_DOWNLOADS：表示下载到sd卡问题下的download文件,/sdcard/Download/Download_name1.pdf
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, pdfName);
        //允许在WiFi和移动网络下下载
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        if (StringUtils.isNotEmpty(pdfName)) {
            request.setTitle(pdfName);
            request.setDescription(pdfName + "发票正在下载");
        } else {
            request.setTitle("jalnevan_invoice.pdf");
            request.setDescription("jalnevan_invoice.pdf发票正在下载");
        }
        // Only Wi-Fi and mobile networks are allowed, and not while roaming, so the download waits
        // until one of these is available.
        request.setAllowedOverRoaming(false);
        // 下载完成后仍在通知栏中显示
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

        downManager.enqueue(request);
        // The receiver is registered after the download is queued, and the flag is set so that
        // onDestroy knows to unregister it.
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        isRegisterReceiver = true;
        registerReceiver(receiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            if (isRegisterReceiver) {
                isRegisterReceiver = false;
                unregisterReceiver(receiver);
            }
        }
    }

    /**
     * Handles the completion broadcast. From Android 7.0 it opens the file rebuilt from pdfName.
     * Below that it finds the finished file's local path through the download id carried in the
     * broadcast. Once a completion is handled, the service stops, which leads to onDestroy
     * unregistering this receiver.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case DownloadManager.ACTION_DOWNLOAD_COMPLETE://监听下载完成
                    if (intent != null && !TextUtils.isEmpty(intent.getAction()) && intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            try {
                                Intent viewIntent = new Intent(Intent.ACTION_VIEW);
                                File pdfFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), pdfName);
                                String authority = "com.jalnevan.app.updatefileprovider";
                                Uri uri = FileProvider.getUriForFile(context, authority, pdfFile);
                                viewIntent.setDataAndType(uri, "application/pdf");
                                //授权一个URI的临时访问权限
                                viewIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                //必须要加上
                                viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(viewIntent);
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastHint.longToast("没有软件打开该文件");
                            }

                        } else {
                            // -1 is the fallback value and means the broadcast carried no download
                            // id.
                            long id = intent.getLongExtra(
                                    DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                            if (id != -1) {
                                try {
                                    DownloadManager.Query query = new DownloadManager.Query();
                                    query.setFilterById(id);
                                    DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                                    String path = null;
                                    Cursor c = dm.query(query);
                                    int count = c.getColumnCount();
                                    // Filtering by id yields at most one row; every column of that
                                    // row is scanned, and only the value of COLUMN_LOCAL_FILENAME
                                    // is kept.
                                    while (c.moveToNext()) {
                                        for (int j = 0; j < count; j++) {
                                            String columnName = c.getColumnName(j);
                                            String columnValue = c.getString(j);
                                            if (columnName.equals(DownloadManager.COLUMN_LOCAL_FILENAME)) {
                                                path = columnValue;
                                            }
                                        }
                                    }
                                    c.close();

                                    // When the path is present but no file exists there, nothing
                                    // opens and no toast appears; an empty path shows the failure
                                    // toast.
                                    if (!TextUtils.isEmpty(path)) {
                                        try {
                                            File file = new File(path);
                                            if (file.exists()) {
                                                openPdf(context, file);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            Toast.makeText(context, "打开文件失败", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        Toast.makeText(context, "打开文件失败", Toast.LENGTH_SHORT).show();
                                    }

                                } catch (Exception e) {
                                    Toast.makeText(context, "打开文件失败", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(context, "打开文件失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                        stopSelf();
                    }
                    break;

                case DownloadManager.ACTION_NOTIFICATION_CLICKED://监听的是通知栏
                    break;
            }
        }
    };

    /**
     * Opens the file through a plain file URI, which is reached only on versions below Android
     * 7.0. It starts the activity from the service, so FLAG_ACTIVITY_NEW_TASK is required.
     */
    public void openPdf(Context context, File pdfFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(pdfFile), "application/pdf");
        startActivity(intent);
    }

}
