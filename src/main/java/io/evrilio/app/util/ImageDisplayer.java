/*
 * Loads images into Fresco drawee views and queries Fresco's disk caches. init configures the
 * pipeline with a bitmap cache sized from the device's memory class. It must run before any
 * display or cache call, because every other method goes through Fresco or ImagePipelineFactory.
 * The File and User display overloads funnel down to URL-based requests. The string variants
 * remember the last URL in the view's tag, so a repeat call for the same URL leaves the view
 * alone. loadBitmap delivers decoded bitmaps on a private thread pool, and the two disk-cache
 * queries look up the same encoded cache key in the main and small-image caches.
 */
package io.evrilio.app.util;

import android.app.ActivityManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.common.internal.Supplier;
import com.facebook.common.references.CloseableReference;
import com.facebook.common.util.ByteConstants;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.imagepipeline.request.Postprocessor;

import io.evrilio.app.App;
import io.evrilio.app.R;
import io.evrilio.app.entity.File;
import io.evrilio.app.entity.User;
import io.evrilio.app.router.Routers;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ImageDisplayer {

    /**
     * Pool sizing follows the CPU count: with 4 processors the pool keeps 5 core threads and grows
     * to at most 9.
     */
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    private static final int CORE_POOL_SIZE = CPU_COUNT + 1;
    private static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;
    private static final int KEEP_ALIVE = 1;

    /**
     * Holds at most 128 waiting tasks. A ThreadPoolExecutor starts threads beyond the core size
     * only once this queue is full, and it rejects new work when both the queue and the maximum
     * thread count are full.
     */
    private static final BlockingQueue<Runnable> sPoolWorkQueue =
            new LinkedBlockingQueue<Runnable>(128);

    /**
     * Numbers threads from 1 across the whole pool, so each worker gets a distinct name.
     */
    private static final ThreadFactory sThreadFactory = new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger(1);

        public Thread newThread(Runnable r) {
            return new Thread(r, "AsyncTask #" + mCount.getAndIncrement());
        }
    };

    /**
     * Background colors painted behind third-party images while they load; displayThirdSource
     * picks one at random.
     */
    private static int[] colors = new int[]{-3098954, -3230000, -4802608, -4796720, -4730698,
            -3092298, -3095370};
    /**
     * Runs the subscriber callbacks of loadBitmap, so those callbacks arrive off the main thread.
     */
    private static Executor defalutExcutor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE,
            TimeUnit.SECONDS, sPoolWorkQueue, sThreadFactory);

    /**
     * Call once, before any other method here, because Fresco's builders and caches are unusable
     * until Fresco.initialize has run.
     */
    public static void init(Context context) {
        ImagePipelineConfig mConfig = ImagePipelineConfig.newBuilder(context)
                .setBitmapMemoryCacheParamsSupplier(new Supplier<MemoryCacheParams>() {
                    @Override
                    public MemoryCacheParams get() {
                        // Bitmap memory cache limits: a byte budget from getMaxCacheSize and at
                        // most 256 entries. The eviction queue size, eviction queue entry count
                        // and single entry size are unlimited. Fresco calls this supplier, so the
                        // budget is computed when Fresco asks for it.
                        return new MemoryCacheParams(getMaxCacheSize(),
                                256,
                                Integer.MAX_VALUE,
                                Integer.MAX_VALUE,
                                Integer.MAX_VALUE);
                    }
                }).setDownsampleEnabled(true)
                .build();
        Fresco.initialize(context, mConfig);
    }

    /**
     * Requests the avatar URL with a square size suffix from addQiniuScaleInterface, which uses
     * 300 when width is 0 or less, and makes the view open the user's page on click. Unlike the
     * string overloads, it neither checks nor sets the view's tag, so every call rebuilds the
     * controller.
     */
    public static void display(final User user, SimpleDraweeView imageView, int width) {
        Uri uri = Uri.parse(addQiniuScaleInterface(user.getAvatar().getUrl(), width));
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri).build();

        DraweeController mFrescoController = Fresco.newDraweeControllerBuilder()
                .setImageRequest(imageRequest)
                .setAutoPlayAnimations(true)
                .build();
        imageView.setController(mFrescoController);
        // The hierarchy shows this placeholder until the request delivers an image.
        imageView.getHierarchy().setPlaceholderImage(R.drawable.placeholder_middle);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Routers.open("user/" + user.getObjectId());
            }
        });
    }

    /**
     * A null user leaves the view untouched, including its click listener. Otherwise the avatar is
     * loaded without a size suffix through the postprocessor overload.
     */
    public static void display(final User user, SimpleDraweeView imageView, Postprocessor postprocessor) {
        if (user != null) {
            display(user.getAvatar(), imageView, postprocessor);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Routers.open("user/" + user.getObjectId());
                }
            });
        }
    }

    /**
     * Width 0 means the URL is requested without a size suffix.
     */
    public static void display(File img, SimpleDraweeView imageView) {
        display(img, imageView, 0);
    }

    public static void display(File img, SimpleDraweeView imageView, int width) {
        // A null File becomes a null URL, which the string overload turns into the placeholder
        // image.
        display(img == null ? null : img.getUrl(), imageView, width);
    }

    /**
     * A null File or an empty URL leaves the view as it was. The postprocessor runs on the decoded
     * bitmap before display, and this path ignores the view's tag.
     */
    public static void display(File img, SimpleDraweeView imageView, Postprocessor postprocessor) {
        if (img != null) {
            if (!TextUtils.isEmpty(img.getUrl())) {
                Uri uri = Uri.parse(img.getUrl());
                ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri)
                        .setPostprocessor(postprocessor).build();

                DraweeController mFrescoController = Fresco.newDraweeControllerBuilder()
                        .setImageRequest(imageRequest)
                        .setAutoPlayAnimations(true)
                        .build();
                imageView.setController(mFrescoController);
                imageView.getHierarchy().setPlaceholderImage(R.drawable.placeholder_middle);
            }
        }
    }

    public static void display(String url, SimpleDraweeView imageView) {
        display(url, imageView, 0);
    }

    public static void displayLocal(String url, SimpleDraweeView imageView, int width, int height) {
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(R.drawable.placeholder_middle);
        } else {
            if (!url.startsWith("file://")) {
                url = "file://" + url;
            }

            if (!url.equals(imageView.getTag())) {
                imageView.setTag(url);
                Uri uri = Uri.parse(url);
                // ResizeOptions make Fresco decode a smaller bitmap near width by height instead
                // of the full-size photo. Auto-rotate turns photos upright from their EXIF
                // orientation.
                ResizeOptions resizeOptions = new ResizeOptions(width, height);
                ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri)
                        .setResizeOptions(resizeOptions)
                        .setAutoRotateEnabled(true)
                        .build();

                DraweeController mFrescoController = Fresco.newDraweeControllerBuilder()
                        .setImageRequest(imageRequest)
                        .setAutoPlayAnimations(true)
                        .build();
                imageView.setController(mFrescoController);

                imageView.getHierarchy().setPlaceholderImage(imageView.getContext().getResources()
                                .getDrawable(R.drawable.placeholder_middle),
                        ScalingUtils.ScaleType.CENTER_CROP);
            }
        }
    }

    /**
     * Skips work when the view's tag already holds this URL. The tag stores the URL without the
     * size suffix, so the same URL with a different width is not reloaded. A positive width
     * requests a square, e.g. width 120 appends ?imageView2/1/w/120/h/120.
     */
    public static void display(String url, SimpleDraweeView imageView, int width) {
        // An empty URL shows the placeholder directly and leaves the tag as it was.
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(R.drawable.placeholder_middle);
        } else if (!url.equals(imageView.getTag())) {
            imageView.setTag(url);
            Uri uri = Uri.parse(width > 0 ? url + "?imageView2/1/w/" + width + "/h/" + width : url);

            DraweeController mFrescoController = Fresco.newDraweeControllerBuilder()
                    .setUri(uri)
                    .setAutoPlayAnimations(true)
                    .build();
            imageView.setController(mFrescoController);

            imageView.getHierarchy().setPlaceholderImage(App.getInstance().getResources()
                            .getDrawable(R.drawable.placeholder_middle),
                    ScalingUtils.ScaleType.CENTER_CROP);
        }
    }

    /**
     * Loads the URL unchanged, shows the plain placeholder centred, and paints the view background
     * with a random entry from colors.
     */
    public static void displayThirdSource(String url, SimpleDraweeView imageView) {
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(R.drawable.placeholder_middle);
        } else if (!url.equals(imageView.getTag())) {
            imageView.setTag(url);
            Uri uri = Uri.parse(url);

            DraweeController mFrescoController = Fresco.newDraweeControllerBuilder()
                    .setUri(uri)
                    .setAutoPlayAnimations(true)
                    .build();
            imageView.setController(mFrescoController);

            imageView.getHierarchy().setPlaceholderImage(App.getInstance().getResources()
                            .getDrawable(R.drawable.placeholder), ScalingUtils.ScaleType.CENTER);

            // Math.random() is below 1, so the product is below colors.length and the cast yields
            // an index from 0 to 6; the modulo leaves it unchanged.
            imageView.setBackgroundColor(colors[(int) (Math.random() * colors.length % colors.length)]);
        }
    }

    /**
     * Fetches and decodes the image without a view; an empty URL is ignored and the listener is
     * never called. Callbacks run on defalutExcutor threads, so any view work inside them has to
     * be moved to the main thread.
     */
    public static void loadBitmap(String url, BaseBitmapDataSubscriber listener) {
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri).build();
            DataSource<CloseableReference<CloseableImage>> dataSource =
                    Fresco.getImagePipeline().fetchDecodedImage(imageRequest, null);
            dataSource.subscribe(listener, defalutExcutor);
        }
    }

    private static String addQiniuScaleInterfaceForAvatar(String file) {
        if (!file.contains("?imageView2")) {
            file += "?imageView2/1/w/60/h/60";
        }
        return file;
    }

    private static File addQiniuScaleInterfaceForAvatar(File file) {
        if (!file.getUrl().contains("?imageView2")) {
            file.setUrl(file.getUrl() + "?imageView2/1/w/60/h/60");
        }
        return file;
    }

    /**
     * Appends a square size suffix only to strings that start with http and lack ?imageView2;
     * every other input returns unchanged. Example: r 80 adds ?imageView2/1/w/80/h/80, while r of
     * 0 or below falls back to 300.
     */
    public static String addQiniuScaleInterface(String file, int r) {
        if (file.startsWith("http")) {
            if (!file.contains("?imageView2")) {
                if (r > 0) {
                    file += "?imageView2/1/w/" + r + "/h/" + r;
                } else {
                    file += "?imageView2/1/w/300/h/300";
                }
            }
        }
        return file;
    }

    /**
     * Sets the bitmap cache budget from the app's memory class. Below 32 MB it returns 4 MB, below
     * 64 MB it returns 6 MB, and otherwise a quarter of it: memory class 48 gives 6 MB and 256
     * gives 64 MB. Gingerbread and older get a fixed 8 MB in the top tier.
     */
    private static int getMaxCacheSize() {
        ActivityManager mActivityManager =
                (ActivityManager) App.getInstance().getSystemService(Context.ACTIVITY_SERVICE);

        final int maxMemory =
                Math.min(mActivityManager.getMemoryClass() * ByteConstants.MB, Integer.MAX_VALUE);
        if (maxMemory < 32 * ByteConstants.MB) {
            return 4 * ByteConstants.MB;
        } else if (maxMemory < 64 * ByteConstants.MB) {
            return 6 * ByteConstants.MB;
        } else {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD) {
                return 8 * ByteConstants.MB;
            } else {
                return maxMemory / 4;
            }
        }
    }

    /**
     * Checks the main and small-image disk caches for the encoded cache key of a default request
     * for this URL. Images held only in memory do not count, and an empty URL gives false.
     */
    public static boolean isImageDownloaded(String url) {
        boolean isDownloaded = false;
        if (!TextUtils.isEmpty(url)) {
            Uri loadUri = Uri.parse(url);
            CacheKey cacheKey = DefaultCacheKeyFactory.getInstance()
                    .getEncodedCacheKey(ImageRequest.fromUri(loadUri));
            if (ImagePipelineFactory.getInstance().getMainDiskStorageCache().hasKey(cacheKey) ||
                    ImagePipelineFactory.getInstance().getSmallImageDiskStorageCache().hasKey(cacheKey)) {
                isDownloaded = true;
            }
        }
        return isDownloaded;
    }

    /**
     * Returns the cache file holding the encoded image, preferring the main disk cache over the
     * small-image one. It returns null when the URI is null or the image is in neither cache. The
     * cast assumes the disk cache resource is file-backed.
     */
    public static java.io.File getCachedImageOnDisk(Uri loadUri) {
        java.io.File localFile = null;
        if (loadUri != null) {
            CacheKey cacheKey = DefaultCacheKeyFactory.getInstance()
                    .getEncodedCacheKey(ImageRequest.fromUri(loadUri));
            if (ImagePipelineFactory.getInstance().getMainDiskStorageCache().hasKey(cacheKey)) {
                BinaryResource resource = ImagePipelineFactory.getInstance()
                        .getMainDiskStorageCache().getResource(cacheKey);
                localFile = ((FileBinaryResource) resource).getFile();
            } else if (ImagePipelineFactory.getInstance().getSmallImageDiskStorageCache()
                    .hasKey(cacheKey)) {
                BinaryResource resource = ImagePipelineFactory.getInstance()
                        .getSmallImageDiskStorageCache().getResource(cacheKey);
                localFile = ((FileBinaryResource) resource).getFile();
            }
        }
        return localFile;
    }
}
