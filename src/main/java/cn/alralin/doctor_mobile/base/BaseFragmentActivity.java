/*
 * Gives every screen helpers to start another activity, with or without finishing itself, and a
 * self-update path. downLoadApk fetches the file through HttpService.download on an io thread.
 * writeToFile streams it to disk and reports progress to a listener that drives the
 * ProgressDialog, and the finished file is passed to installApk on the main thread. Errors from
 * any stage end in the listener's onFail, which dismisses the dialog and shows a toast.
 */
package cn.alralin.doctor_mobile.base;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;

import cn.alralin.doctor_mobile.itf.netfactory.DownLoadPregressListener;
import cn.alralin.doctor_mobile.itf.netfactory.HttpService;
import cn.alralin.doctor_mobile.itf.netfactory.ServiceFactory;
import cn.alralin.doctor_mobile.util.LogUtils;
import cn.alralin.doctor_mobile.util.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Root of every screen: a support FragmentActivity with a log tag, the two navigation helpers and
 * the update download.
 */
public class BaseFragmentActivity extends FragmentActivity {

    /** Log tag; the simple name of the running screen. */
    protected String TAG = getClass().getSimpleName();

    /** Authority of the FileProvider declared in the manifest. */
    private static final String FILE_PROVIDER = "cn.alralin.doctor_mobile.fileprovider";
    private static final String APK_TYPE = "application/vnd.android.package-archive";

    /**
     * 打开其他界面，本界面保留
     */
    public void goToOthers(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    /**
     * 打开其他界面并关闭本界面
     */
    public void goToOthersF(Class<?> cls) {
        startActivity(new Intent(this, cls));
        // Calling finish after startActivity removes this screen from the back stack, so pressing
        // back does not return here.
        finish();
    }

    /**
     * 下载新版本apk: streams url into file on an io thread, shows the progress in pd, then
     * dismisses pd and opens the installer. On failure pd is dismissed and a toast is shown.
     */
    protected void downLoadApk(final ProgressDialog pd, final File file, final String url) {
        // A null or blank url stops before any request and closes pd so it is not left showing.
        if (url == null || url.trim().length() == 0) {
            pd.dismiss();
            ToastUtils.showShortCenter(this, "下载地址为空,无法更新");
            return;
        }
        final DownLoadPregressListener listener = new DownLoadPregressListener() {
            @Override
            public void onFail(final String s) {
                // onFail is reached from onError on the main thread; runOnUiThread makes sure the
                // dismiss and toast run on the UI thread wherever it is called from.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pd.dismiss();
                        ToastUtils.showShortCenter(BaseFragmentActivity.this, "下载失败:" + s);
                    }
                });
            }

            @Override
            public void onPregress(final long total, final long current) {
                if (total <= 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The server gave no length: only show that something is coming.
                            pd.setIndeterminate(true);
                        }
                    });
                    return;
                }
                // Max and progress may be set from any thread, so they are set before the file is
                // handed on. ProgressDialog counts in ints: bytes, or KB past 2 GB.
                long unit = total > Integer.MAX_VALUE ? 1024 : 1;
                // For example, a 50 MB file stays in bytes, while a 3 GB file is set in KB, about
                // 3,145,728.
                pd.setMax((int) (total / unit));
                pd.setProgress((int) (current / unit));
            }
        };

        ServiceFactory.getDefault().createService(HttpService.class)
                .download(url)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .map(new Func1<ResponseBody, File>() {
                    @Override
                    public File call(ResponseBody body) {
                        try {
                            // The write runs inside map, so it stays on the io thread chosen by
                            // subscribeOn, before observeOn switches to the main thread.
                            writeToFile(body, file, listener);
                        } catch (IOException e) {
                            // The IOException is wrapped so it can leave map; onError unwraps it
                            // again through getCause.
                            throw new RuntimeException(e);
                        }
                        return file;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<File>() {
                    @Override
                    public void onCompleted() {
                        LogUtils.d(TAG, "apk下载完成");
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.w(TAG, "apk下载失败:" + e);
                        // Taking the cause undoes the RuntimeException wrap from map, so the toast
                        // shows the IOException's message; other errors pass through as they are.
                        Throwable cause = e.getCause() != null ? e.getCause() : e;
                        listener.onFail(String.valueOf(cause.getMessage()));
                    }

                    @Override
                    public void onNext(File apk) {
                        pd.dismiss();
                        installApk(apk);
                    }
                });
    }

    private static void writeToFile(ResponseBody body, File file, DownLoadPregressListener listener)
            throws IOException {
        // OkHttp gives -1 when the server sends no length, and onPregress treats that, like 0, as
        // unknown.
        long total = body.contentLength();
        long current = 0;
        File parent = file.getParentFile();
        // Missing parent directories are created before the file is opened; if they cannot be
        // made, FileOutputStream throws.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = body.byteStream();
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            // Reads until the end of the stream, reporting the running total after each chunk of
            // up to 8192 bytes.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                current += len;
                listener.onPregress(total, current);
            }
            out.flush();
        } finally {
            // Both streams and the body are closed even when a read or write throws, so the
            // connection is released before the error travels up.
            if (in != null) {
                in.close();
            }
            if (out != null) {
                out.close();
            }
            body.close();
        }
    }

    /**
     * Opens the system installer on the downloaded file.
     */
    private void installApk(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, FILE_PROVIDER, apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, APK_TYPE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
