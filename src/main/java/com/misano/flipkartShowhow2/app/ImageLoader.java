package com.misano.flipkartShowhow2.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Shows images from URLs: the placeholder at once, then the image, downloaded off the main thread
 * and kept in memory for the rest of the run.
 */
public class ImageLoader {

    // Downloaded images by URL, shared by every loader
    private static final Map<String, Bitmap> cache = Collections.synchronizedMap(new HashMap<String, Bitmap>());

    // Daemon threads, so a pending download never keeps the process alive
    private static final ExecutorService executor = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable);
            thread.setDaemon(true);
            return thread;
        }
    });

    // The last URL asked for each view, so a recycled row shows only its latest image
    private final Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ImageLoader(Context context) {
    }

    public void DisplayImage(final String url, final ImageView imageView) {
        // Recorded first, so a download still running for this view's previous URL no longer
        // matches and is dropped.
        imageViews.put(imageView, url);
        // The placeholder goes in before the cache check, so a recycled view never keeps an older
        // row's image while this one loads.
        imageView.setImageResource(R.drawable.placeholder);
        Bitmap bitmap = cache.get(url);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            return;
        }
        executor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // Runs on a pool thread, since Android refuses network access on the main
                    // thread.
                    InputStream in = new URL(url).openStream();
                    final Bitmap downloaded = BitmapFactory.decodeStream(in);
                    in.close();
                    // A body that is not an image decodes to null; nothing is cached and the
                    // placeholder stays.
                    if (downloaded == null) {
                        return;
                    }
                    // Cached even when the view has moved on, so the next row asking for this URL
                    // shows it at once.
                    cache.put(url, downloaded);
                    // Views may be touched only on the main thread, hence the post.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (url.equals(imageViews.get(imageView))) {
                                imageView.setImageBitmap(downloaded);
                            }
                        }
                    });
                } catch (Exception e) {
                    // A failed download is only logged; the view keeps the placeholder.
                    e.printStackTrace();
                }
            }
        });
    }
}
