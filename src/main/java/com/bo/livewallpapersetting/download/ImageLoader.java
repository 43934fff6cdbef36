package com.bo.livewallpapersetting.download;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import com.bo.livewallpapersetting.util.Utilities;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the picture at url into cacheDir once and reads it from there afterwards. The Bitmap goes
 * to the callback on the main thread; without a callback the picture is only cached, and without a
 * url there is nothing to load.
 */
public class ImageLoader implements Runnable {

    public interface ImageCallback {
        Bitmap imageLoaded(int id, Bitmap bitmap);
    }

    private final Context context;
    private final int id;
    private final String cacheDir;
    private final String url;
    private final ImageCallback callback;
    private Bitmap bitmap;

    public ImageLoader(Context context, int id, String name, int type, String cacheDir, String url,
            ImageCallback callback) {
        this.context = context;
        this.id = id;
        this.cacheDir = cacheDir;
        this.url = url;
        this.callback = callback;
    }

    /**
     * Runs first on a worker thread, which loads the picture and posts this loader to the main
     * thread, where the second run hands the picture to the callback.
     */
    public void run() {
        if (url == null) {
            return;
        }
        if (bitmap != null) {
            callback.imageLoaded(id, bitmap);
            return;
        }
        File file = new File(cacheDir, Utilities.getMD5Str(url));
        if (!file.exists()) {
            download(file);
        }
        bitmap = BitmapFactory.decodeFile(file.getPath());
        if (bitmap != null && callback != null) {
            new Handler(context.getMainLooper()).post(this);
        }
    }

    private void download(File file) {
        File tmpFile = new File(file.getPath() + ".tmp");
        try {
            file.getParentFile().mkdirs();
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(tmpFile);
            byte[] buf = new byte[8192];
            int num;
            while ((num = in.read(buf)) != -1) {
                out.write(buf, 0, num);
            }
            out.close();
            in.close();
            conn.disconnect();
            tmpFile.renameTo(file);
        } catch (IOException e) {
            e.printStackTrace();
            tmpFile.delete();
        }
    }
}
