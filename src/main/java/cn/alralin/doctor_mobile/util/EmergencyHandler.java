/*
 * Installs itself as the process-wide default uncaught-exception handler. For each crash it writes
 * the stack trace to a timestamped text file in the directory given to init, then passes the crash
 * to the handler that was default before. init must run first; later calls only change the
 * directory.
 */
package cn.alralin.doctor_mobile.util;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

/**
 * 捕捉应用崩溃
 */
public class EmergencyHandler implements Thread.UncaughtExceptionHandler {
    private static String PATH = null;
    private static Thread.UncaughtExceptionHandler mHandler;
    private static final EmergencyHandler mInstance = new EmergencyHandler();

    private EmergencyHandler() {
    }

    public static void init(String path) {
        PATH = path;
        // The previous default is saved only while mHandler is null, so repeated init calls keep
        // the first saved handler and never chain this instance to itself.
        if (mHandler == null){
            mHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(mInstance);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        processException(ex);
        mHandler.uncaughtException(thread, ex);
    }

    /**
     * Any exception while writing is printed and swallowed, so uncaughtException still reaches the
     * saved handler.
     */
    private void processException(final Throwable ex) {
        try {
            Writer info = new StringWriter();
            PrintWriter printWriter = new PrintWriter(info);
            ex.printStackTrace(printWriter);
            String error = info.toString();
            printWriter.close();

            final long timestamp = System.currentTimeMillis();
            // The name carries the current epoch milliseconds, giving a separate file for each
            // crash.
            String log = PATH + "/android_crash_" + timestamp + ".txt";

            File file = new File(log);
            saveString(error, file);
            LogUtils.i("System","崩溃日志已生成: " + log);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void saveString(String stacktrace, File file) {
        BufferedWriter writer = null;
        try {
            // Parent directories are created only when the file does not exist yet; FileWriter
            // then creates or truncates it.
            if (!file.exists())
                file.getParentFile().mkdirs();
            FileWriter fw = new FileWriter(file);
            writer = new BufferedWriter(fw);
            writer.write(stacktrace, 0, stacktrace.length() - 1);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
