package io.evrilio.stubs.phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;
import com.google.common.io.ByteStreams;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import io.evrilio.stubs.server.StubServer;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodec.CodecConfig;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.ShadowView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * Stands in for the phone: the device's part only. It starts the local server stand-in and points
 * the app at it, launches the app's launcher (or RouterActivity for an evrilio:// link) the way a
 * device does, keeps the activity stack (results, finishing, NO_HISTORY, CLEAR_TASK, CLEAR_TOP),
 * and lets a person or a test tap, type, press back, wait and look at the screen.
 * Start: {@code bash stubs/start/run.sh}, then one command a line (see {@link #run(String)}).
 */
public final class Phone {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Entry> stack = new ArrayList<>();
    private int toasts;
    private Bitmap frame;

    private static final class Entry {
        ActivityController<? extends Activity> controller;
        Entry caller;
        int requestCode;
        boolean noHistory;
    }

    private Phone() {
        // view animations run on the frames the phone draws, as on a device's display
        ShadowView.setUseRealViewAnimations(true);
        // a phone-sized screen: Robolectric's default is smaller than a phone's
        RuntimeEnvironment.setQualifiers("h800dp");
        // the phone's own apps: a media store, a camera and a gallery, and a few pictures taken before
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        install(Camera.class, new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE));
        try {
            install(Gallery.class, new IntentFilter(Intent.ACTION_GET_CONTENT, "image/*"));
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new IllegalStateException(e);
        }
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        int[] colours = {0xFF3F7FBF, 0xFFBF5F3F, 0xFF5FAF5F};
        pictures.mkdirs();
        for (int i = 0; i < colours.length; i++) {
            File picture = new File(pictures, "IMG_" + (i + 1) + ".png");
            try (OutputStream out = new FileOutputStream(picture)) {
                Camera.write(out, colours[i], 600, 600);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private void install(Class<? extends Activity> type, IntentFilter filter) {
        ComponentName component = new ComponentName(app, type);
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        packages.addActivityIfNotPresent(component);
        filter.addCategory(Intent.CATEGORY_DEFAULT); // what a started intent asks of an app
        packages.addIntentFilterForActivity(component, filter);
    }

    /**
     * The device's media store, as far as the phone's apps use it: a scanned file (the camera's
     * output, which Android hands on as a content uri) gets a uri that opens that file.
     */
    public static class MediaScanner extends ContentProvider {
        private final List<String> files = new ArrayList<>();

        @Override
        public Bundle call(String method, String path, Bundle extras) {
            Bundle out = new Bundle();
            if ("scan_file".equals(method)) {
                if (!files.contains(path)) {
                    files.add(path);
                }
                out.putParcelable(Intent.EXTRA_STREAM,
                        ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, files.indexOf(path) + 1));
            }
            return out;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            return ParcelFileDescriptor.open(new File(files.get((int) ContentUris.parseId(uri) - 1)),
                    ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.database.Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The phone's camera: takes an 800x600 picture and writes it where the app asked (EXTRA_OUTPUT). */
    public static class Camera extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Uri output = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            try (OutputStream out = getContentResolver().openOutputStream(output)) {
                setResult(write(out, 0xFF7F7F9F, 800, 600) ? RESULT_OK : RESULT_CANCELED);
            } catch (java.io.IOException e) {
                setResult(RESULT_CANCELED);
            }
            finish();
        }

        static boolean write(OutputStream out, int colour, int width, int height) {
            Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            picture.eraseColor(colour);
            return picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The phone's gallery: a person picks the newest picture of the Pictures folder. */
    public static class Gallery extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            File[] pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
            if (pictures != null && pictures.length > 0) {
                Arrays.sort(pictures, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
                setResult(RESULT_OK, new Intent().setData(Uri.fromFile(pictures[0])));
            }
            finish();
        }
    }

    /** The server stand-in the app is pointed at, started on a free loopback port at first use. */
    public static StubServer server() {
        try {
            return StubServer.shared();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Taps the launcher icon. */
    public static Phone start() {
        server();
        media();
        Phone phone = new Phone();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(phone.app.getPackageName());
        return phone.launch(launcher);
    }

    /** Starts the app from a link that another app opens. */
    public static Phone start(String link) {
        server();
        media();
        return new Phone().open(link);
    }

    /**
     * The device's media, which Robolectric lacks: the server's backing tracks, once downloaded, for
     * MediaExtractor; an mp3 decoder giving silent 44.1 kHz stereo PCM as long as the 16 kbps track
     * plays; an AAC encoder giving 128 kbps-sized frames; a player that plays each source for as
     * long as its audio lasts (see {@link #length}).
     */
    private static void media() {
        try (InputStream seed = StubServer.class.getResourceAsStream("/stub/seed.json")) {
            for (JsonElement tune : new JsonParser().parse(new InputStreamReader(seed, "UTF-8"))
                    .getAsJsonObject().getAsJsonArray("tune")) {
                String key = tune.getAsJsonObject().get("bgm").getAsString();
                byte[] mp3 = ByteStreams.toByteArray(StubServer.class.getResourceAsStream("/stub/files/" + key));
                MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_MPEG, 44100, 2);
                format.setInteger(MediaFormat.KEY_BIT_RATE, 16000);
                format.setLong(MediaFormat.KEY_DURATION, mp3.length * 500L);
                ShadowMediaExtractor.addTrack(DataSource.toDataSource(Environment.getExternalStorageDirectory()
                        + "/evrilio/bgms/" + key.replaceAll("[^A-Za-z0-9]", "_") + ".mp3"), format, mp3);
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_AUDIO_MPEG, new CodecConfig(1024, 1024 * 89,
                (in, out) -> out.put(new byte[(int) (in.remaining() * 88.2) / 4 * 4])));
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_AUDIO_AAC, new CodecConfig(4096, 4096,
                (in, out) -> out.put(new byte[in.remaining() / 11])));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(length(ReflectionHelpers.getField(source, "dataSource")), 0));
    }

    private static final int[] MP3_KBPS_V1 = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320, 0};
    private static final int[] MP3_KBPS_V2 = {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160, 0};
    private static final int[] MP3_RATES = {44100, 48000, 32000, 0};
    private static final int[] ADTS_RATES = {96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 7350, 0, 0, 0};

    /**
     * How long a source plays, in ms, read from its bytes (a local path or file uri, or an http url):
     * a WAV's data, or the MP3 (Layer III) or ADTS AAC frames it begins with, which is also the
     * audio an MV begins with; 5 s for anything else.
     */
    static int length(String source) {
        byte[] b;
        try (InputStream in = source.startsWith("http") ? new URL(source).openStream()
                : new FileInputStream(Uri.parse(source).getPath())) {
            b = ByteStreams.toByteArray(in);
        } catch (java.io.IOException e) {
            return 5000;
        }
        ByteBuffer le = ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN);
        if (b.length >= 12 && new String(b, 0, 4).equals("RIFF")) {
            int byteRate = 0;
            for (int i = 12; i + 8 <= b.length; i += 8 + le.getInt(i + 4)) {
                String chunk = new String(b, i, 4);
                if (chunk.equals("fmt ")) {
                    byteRate = le.getInt(i + 16);
                } else if (chunk.equals("data") && byteRate > 0) {
                    return (int) (le.getInt(i + 4) * 1000L / byteRate);
                }
            }
            return 5000;
        }
        int i = b.length >= 10 && new String(b, 0, 3).equals("ID3")
                ? 10 + ((b[6] & 0x7f) << 21 | (b[7] & 0x7f) << 14 | (b[8] & 0x7f) << 7 | (b[9] & 0x7f)) : 0;
        double seconds = 0;
        while (i + 7 <= b.length && (b[i] & 0xff) == 0xff && (b[i + 1] & 0xe0) == 0xe0) {
            int layer = (b[i + 1] >> 1) & 3, samples, rate, frame;
            if (layer == 0) { // ADTS AAC: 1024 samples a raw block
                rate = ADTS_RATES[(b[i + 2] >> 2) & 15];
                samples = 1024 * ((b[i + 6] & 3) + 1);
                frame = (b[i + 3] & 3) << 11 | (b[i + 4] & 0xff) << 3 | (b[i + 5] & 0xff) >> 5;
            } else if (layer == 1) { // MPEG audio Layer III; version 3 is MPEG-1, 2 MPEG-2, 0 MPEG-2.5, 1 none
                int version = (b[i + 1] >> 3) & 3;
                rate = version == 1 ? 0 : MP3_RATES[(b[i + 2] >> 2) & 3] >> (version == 3 ? 0 : version == 2 ? 1 : 2);
                samples = version == 3 ? 1152 : 576;
                int bitrate = (version == 3 ? MP3_KBPS_V1 : MP3_KBPS_V2)[(b[i + 2] >> 4) & 15] * 1000;
                frame = rate == 0 ? 0 : samples / 8 * bitrate / rate + ((b[i + 2] >> 1) & 1);
            } else {
                break;
            }
            if (rate == 0 || frame <= 0) {
                break;
            }
            seconds += (double) samples / rate;
            i += frame;
        }
        return seconds > 0 ? (int) Math.round(seconds * 1000) : 5000;
    }

    /** Opens an evrilio:// (or any) link as another app would. */
    public Phone open(String link) {
        return launch(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }

    private Phone launch(Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent, -1);
        return settle();
    }

    public Activity activity() {
        return stack.isEmpty() ? null : top().controller.get();
    }

    private Entry top() {
        return stack.get(stack.size() - 1);
    }

    private void startActivity(Intent intent, int requestCode) {
        if (intent.getComponent() == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info == null) {
                System.out.println("(no app on this phone handles " + intent + ")");
                return;
            }
            intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        }
        Class<? extends Activity> type;
        try {
            type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            while (!stack.isEmpty()) {
                remove(top(), false);
            }
        } else if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).controller.get().getClass() == type) {
                    while (stack.size() > i) {
                        remove(top(), false);
                    }
                    break;
                }
            }
        }
        Entry below = stack.isEmpty() ? null : top();
        if (below != null) {
            below.controller.pause();
            if (below.noHistory) { // as the device does once it has paused
                below.controller.get().finish();
            }
        }
        Entry entry = new Entry();
        entry.caller = below;
        entry.requestCode = requestCode;
        entry.noHistory = (intent.getFlags() & Intent.FLAG_ACTIVITY_NO_HISTORY) != 0;
        stack.add(entry);
        entry.controller = Robolectric.buildActivity(type, intent).setup();
        if (below != null && stack.contains(below)) {
            below.controller.stop();
        }
    }

    /** Takes one activity off the stack, handing its result to the one that asked for it. */
    private void remove(Entry entry, boolean resumeBelow) {
        boolean wasTop = entry == top();
        stack.remove(entry);
        Activity activity = entry.controller.get();
        if (wasTop) {
            entry.controller.pause();
        }
        if (entry.requestCode >= 0 && entry.caller != null && stack.contains(entry.caller)) {
            shadowOf(entry.caller.controller.get()).callOnActivityResult(entry.requestCode,
                    shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        }
        if (wasTop && resumeBelow && !stack.isEmpty()) {
            top().controller.restart().resume().topActivityResumed(true);
        }
        if (wasTop) {
            entry.controller.stop();
        }
        // the window goes, and with it the surfaces of its SurfaceViews
        List<View> views = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), views);
        for (View view : views) {
            if (view instanceof SurfaceView) {
                SurfaceHolder holder = ((SurfaceView) view).getHolder();
                for (SurfaceHolder.Callback callback : ((ShadowSurfaceView.FakeSurfaceHolder) holder).getCallbacks()) {
                    callback.surfaceDestroyed(holder);
                }
            }
        }
        entry.controller.destroy();
    }

    /** Lets the app run what is due, then does what it asked of the device. */
    private Phone settle() {
        for (int round = 0; round < 100; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Robolectric hands back the newest start first; the device starts them in order.
            List<IntentForResult> started = new ArrayList<>();
            for (IntentForResult next; (next = shadowOf(app).getNextStartedActivityForResult()) != null; ) {
                started.add(0, next);
            }
            for (IntentForResult next : started) {
                startActivity(next.intent, next.requestCode);
            }
            if (!started.isEmpty()) {
                continue;
            }
            Entry finishing = null;
            for (Entry entry : stack) {
                if (entry.controller.get().isFinishing()) {
                    finishing = entry;
                }
            }
            if (finishing == null) {
                break;
            }
            remove(finishing, true);
        }
        return this;
    }

    /** Draws a frame of the screen, as the display does: animations and scrolls move on draw. */
    private void frame() {
        List<View> windows = windows();
        if (!windows.isEmpty() && windows.get(0).getWidth() > 0) {
            View root = windows.get(0);
            if (frame == null || frame.getWidth() != root.getWidth() || frame.getHeight() != root.getHeight()) {
                frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(frame);
            for (View window : windows) {
                // as the display's draw does: view animations run on the frame's time
                ReflectionHelpers.setField(ReflectionHelpers.getField(window, "mAttachInfo"), "mDrawingTime",
                        android.os.SystemClock.uptimeMillis());
                window.draw(canvas);
            }
        }
    }

    /** Waits, letting the main looper and the app's background work run. */
    public Phone waitMs(long ms) {
        // the app's clock moves by ms, and at least as much real time passes for its threads
        for (long waited = 0; waited < ms; waited += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            frame();
            settle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return this;
    }

    /** Waits up to ms for a view with this id name or text to show, and returns it. */
    public View waitFor(String query, long ms) {
        long end = System.currentTimeMillis() + ms;
        View view;
        while ((view = find(query)) == null && System.currentTimeMillis() < end) {
            waitMs(50);
        }
        if (view == null) {
            throw new AssertionError("no view " + query + " on\n" + screen());
        }
        return view;
    }

    /** The windows of the top activity and those above it (dialogs, popups), bottom first. */
    private List<View> windows() {
        List<View> all = WindowManagerGlobal.getInstance().getWindowViews();
        List<View> shown = new ArrayList<>();
        Activity top = activity();
        int from = top == null ? all.size() : Math.max(0, all.indexOf(top.getWindow().getDecorView()));
        // the activity's own dialogs lie above its window, even those shown before the window was
        List<View> order = new ArrayList<>(all.subList(from, all.size()));
        IBinder token = top == null ? null : top.getWindow().getAttributes().token;
        for (int i = from - 1; token != null && i >= 0; i--) {
            if (((WindowManager.LayoutParams) all.get(i).getLayoutParams()).token == token) {
                order.add(1, all.get(i));
            }
        }
        for (View window : order) {
            if (window.isShown()) {
                shown.add(window);
            }
        }
        return shown;
    }

    private List<View> views() {
        List<View> out = new ArrayList<>();
        List<View> windows = windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            collect(windows.get(i), out);
        }
        return out;
    }

    private static void collect(View view, List<View> out) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // pages of a pager that lie beside the screen are not shown
        if (!view.isShown() || at[0] >= view.getRootView().getWidth() || at[0] < 0 && at[0] + view.getWidth() <= 0) {
            return;
        }
        out.add(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    private String idName(View view) {
        try {
            return view.getId() == View.NO_ID ? "" : app.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }

    private static String text(View view) {
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() == 0 && view instanceof EditText && ((EditText) view).getHint() != null) {
                return "hint:" + ((EditText) view).getHint();
            }
            return text.toString();
        }
        return "";
    }

    /**
     * The first shown view, topmost window first, whose id name or text is the query and which a
     * finger reaches: no view drawn above it that takes touches covers its centre.
     */
    public View find(String query) {
        List<View> views = views();
        for (int i = 0; i < views.size(); i++) {
            View view = views.get(i);
            if ((query.equals(idName(view)) || query.equals(text(view))) && !covered(view, views.subList(i + 1, views.size()))) {
                return view;
            }
        }
        return null;
    }

    private static boolean covered(View view, List<View> above) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        int x = at[0] + view.getWidth() / 2, y = at[1] + view.getHeight() / 2;
        for (View other : above) {
            if (other.getRootView() != view.getRootView()) {
                break;
            }
            boolean inside = false; // a view's own children lie on it, not above it
            for (View v = other; !inside && v.getParent() instanceof View; v = (View) v.getParent()) {
                inside = v.getParent() == view;
            }
            if (!inside && (other.isClickable() || other.isLongClickable())) {
                other.getLocationInWindow(at);
                if (x >= at[0] && x < at[0] + other.getWidth() && y >= at[1] && y < at[1] + other.getHeight()) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Taps a view by id name or text, as a finger would: on its clickable part or list row. */
    public Phone tap(String query) {
        View view = find(query);
        if (view == null) {
            throw new AssertionError("no view " + query + " on\n" + screen());
        }
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.hasOnClickListeners() || (v.isClickable() && !(v instanceof ViewGroup))) {
                v.performClick();
                return settle();
            }
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return settle();
            }
        }
        view.performClick();
        return settle();
    }

    /** Types text into a field found by id name or text. */
    public Phone type(String query, String text) {
        EditText field = (EditText) find(query);
        if (field == null) {
            throw new AssertionError("no field " + query + " on\n" + screen());
        }
        field.requestFocus();
        field.setText(text);
        return settle();
    }

    /** Drags a finger across a view (up, down, left or right), as a swipe or a pull does. */
    public Phone swipe(String query, String direction) {
        View view = find(query);
        if (view == null) {
            throw new AssertionError("no view " + query + " on\n" + screen());
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        float dx = 0, dy = 0;
        switch (direction) {
            case "left": dx = -0.4f * view.getWidth(); break;
            case "right": dx = 0.4f * view.getWidth(); break;
            case "up": dy = -0.4f * view.getHeight(); break;
            case "down": dy = 0.4f * view.getHeight(); break;
            default: // a touch where it is
        }
        View root = view.getRootView();
        long down = android.os.SystemClock.uptimeMillis();
        for (int step = 0; step <= 10; step++) {
            int action = step == 0 ? android.view.MotionEvent.ACTION_DOWN
                    : step == 10 ? android.view.MotionEvent.ACTION_UP : android.view.MotionEvent.ACTION_MOVE;
            float f = Math.min(step, 9) / 9f;
            android.view.MotionEvent event = android.view.MotionEvent.obtain(down, down + step * 10, action,
                    x + (step == 0 ? 0 : dx * f), y + (step == 0 ? 0 : dy * f), 0);
            root.dispatchTouchEvent(event);
            event.recycle();
        }
        return waitMs(400);
    }

    /** Touches a view's centre and lifts the finger, letting the screen route the touch (an image without id). */
    public Phone touch(String query) {
        return swipe(query, "");
    }

    /** Presses the keyboard's Enter key in a field found by id name or text. */
    public Phone enter(String query) {
        View field = find(query);
        if (field == null) {
            throw new AssertionError("no field " + query + " on\n" + screen());
        }
        field.requestFocus();
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        return settle();
    }

    /** Presses the back key on the topmost window. */
    public Phone back() {
        List<View> windows = windows();
        if (!windows.isEmpty()) {
            View window = windows.get(windows.size() - 1);
            window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
        return settle();
    }

    /** Saves what the screen shows as a PNG. */
    public Phone png(String path) throws java.io.IOException {
        frame();
        try (FileOutputStream out = new FileOutputStream(path)) {
            frame.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return this;
    }

    /** The text of the newest toast shown since the last call, or null. */
    public String toast() {
        int shown = shadowOf(app).getShownToasts().size();
        String text = shown > toasts ? ShadowToast.getTextOfLatestToast() : null;
        toasts = shown;
        return text;
    }

    /** The current activity and each shown view: id name, class and text. */
    public String screen() {
        StringBuilder out = new StringBuilder();
        out.append("== ").append(activity() == null ? "(home screen)" : activity().getClass().getName()).append('\n');
        for (View view : views()) {
            String id = idName(view);
            String text = text(view);
            if (!id.isEmpty() || !text.isEmpty()) {
                out.append("  ").append(id.isEmpty() ? "-" : id).append("  ")
                        .append(view.getClass().getSimpleName());
                if (!text.isEmpty()) {
                    out.append("  \"").append(text.replace('\n', ' ')).append('"');
                }
                out.append('\n');
            }
        }
        return out.toString();
    }

    /** Runs one typed command: tap X, type ID TEXT, enter ID, swipe ID DIRECTION, touch ID, back, open LINK, wait MS, png FILE, screen. */
    public boolean run(String line) throws Exception {
        String[] words = line.trim().split("\\s+", 3);
        switch (words[0]) {
            case "tap": tap(line.trim().substring(4).trim()); break;
            case "type": type(words[1], words.length > 2 ? words[2] : ""); break;
            case "swipe": swipe(words[1], words.length > 2 ? words[2] : "left"); break;
            case "touch": touch(words[1]); break;
            case "enter": enter(words[1]); break;
            case "back": back(); break;
            case "open": open(words[1]); break;
            case "wait": waitMs(Long.parseLong(words[1])); break;
            case "png": png(words[1]); System.out.println("saved " + words[1]); break;
            case "quit": return false;
            case "": case "screen": break;
            default: System.out.println("commands: tap ID|TEXT, type ID TEXT, enter ID, swipe ID up|down|left|right, touch ID, back, open LINK, wait MS, png FILE, screen, quit");
        }
        return true;
    }

    /**
     * Runs each test in a process of its own, as a device starts the app in a new process: a
     * fresh sandbox class loader, so the app's static state (and its server stand-in) start anew.
     */
    public static class Runner extends RobolectricTestRunner {
        private static int process;

        public Runner(Class<?> test) throws InitializationError {
            super(test);
        }

        @Override
        protected Class<?>[] getExtraShadows(FrameworkMethod method) {
            return new Class<?>[] {Display.class, VideoDisplay.class, NativeZ.class};
        }

        @Override
        protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
            return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                    .addInstrumentedClass(Phone.class.getName() + "$Process" + process++).build();
        }
    }

    /** The display's part for a SurfaceView: its surface exists while it is attached, drawn off screen. */
    @Implements(SurfaceView.class)
    public static class Display extends ShadowVideoView {
        @RealObject
        private SurfaceView view;
        private Bitmap surface;
        private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
            @Override
            public Canvas lockCanvas() {
                int width = Math.max(1, view.getWidth()), height = Math.max(1, view.getHeight());
                if (surface == null || surface.getWidth() != width || surface.getHeight() != height) {
                    surface = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                }
                return new Canvas(surface);
            }
        };

        @Override
        @Implementation
        protected void onAttachedToWindow() {
            for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
                callback.surfaceCreated(holder);
            }
        }

        @Override
        @Implementation
        protected SurfaceHolder getHolder() {
            return holder;
        }
    }

    /** The same for a VideoView, which keeps Robolectric's own video player. */
    @Implements(VideoView.class)
    public static class VideoDisplay extends Display {
    }

    /** The session the start runs inside Robolectric: the phone reads commands from stdin. */
    @RunWith(Runner.class)
    public static class Session {
        @Test
        public void use() throws Exception {
            String link = System.getProperty("phone.link", "");
            Phone phone = link.isEmpty() ? Phone.start() : Phone.start(link);
            System.out.println("server stand-in at " + server().url());
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            String line = "screen";
            do {
                try {
                    if (!phone.run(line)) {
                        break;
                    }
                } catch (Exception | AssertionError e) {
                    System.out.println("! " + e.getMessage());
                }
                String toast = phone.toast();
                if (toast != null) {
                    System.out.println("toast: " + toast);
                }
                System.out.print(phone.screen() + "> \n");
                System.out.flush();
            } while ((line = in.readLine()) != null);
            server().stop();
        }
    }

    public static void main(String[] args) {
        org.junit.runner.Result result = JUnitCore.runClasses(Session.class);
        result.getFailures().forEach(f -> System.out.println("! the app stopped: " + f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
