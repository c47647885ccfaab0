package com.renbera;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Html;
import android.view.Gravity;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.PixelCopy;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The host's part for the start and the tests: runs the stand-in server, starts activities the
 * way Android does (following each one the app starts), lets the main looper and the background
 * threads settle, prints screens, taps, and draws PNGs.
 */
public class AppHost {
    /** Name prefixes of threads that do the app's background work; a running one means "not settled". */
    public static final List<String> BACKGROUND = new ArrayList<>(Arrays.asList("AsyncTask", "ModernAsyncTask", "OkHttp", "Rx", "pool-", "Thread-"));
    /** Singletons that outlive a test's Application: their static field "instance" is cleared. */
    public static final List<String> SINGLETONS = new ArrayList<>(Arrays.asList(
            "com.renbera.configuration.ConfigurationManager", "com.renbera.helpers.EncryptionUtility",
            "com.renbera.modules.profile.ProfileRepository", "com.renbera.modules.chat.ChatManager"));

    public static final String DEVICE_ID = "device-1";
    /** Prints each activity as it is started or finished (the start sets it). */
    public boolean verbose;

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<String> external = new ArrayList<>();
    private Intent lastExternal;
    private String lastToast;

    /** Starts the stand-in server on dataDir, unless it already serves that folder; returns it. */
    public static StubServer startServer(String dataDir) {
        String path = new File(dataDir).getAbsolutePath();
        // kept in the system properties, which outlive the sandboxes' class loaders
        Object running = System.getProperties().get("stubserver.instance");
        if (running instanceof StubServer && path.equals(System.getProperties().get("stubserver.data"))) {
            return (StubServer) running;
        }
        try {
            if (running != null) {
                running.getClass().getMethod("stop").invoke(running);
            }
            StubServer server = StubServer.start(new File(path));
            System.getProperties().put("stubserver.instance", server);
            System.getProperties().put("stubserver.data", path);
            return server;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Clears the app's singletons, which would otherwise hold the previous test's Application. */
    public static void resetSingletons() {
        for (String name : SINGLETONS) {
            try {
                Field field = Class.forName(name).getDeclaredField("instance");
                field.setAccessible(true);
                field.set(null, null);
            } catch (ReflectiveOperationException ignored) {
                // not in this build
            }
        }
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the manifest's launcher activity, or the one the intent names (settle() runs it on). */
    public Activity launch(Intent intent) {
        // the device's id (ANDROID_ID), which the app sends as its identifier
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE_ID);
        // the device's media decoder: any stream the app plays prepares at once and lasts 3 minutes
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(180000, 0));
        // view animations run as the screen is drawn, with their views' start and end callbacks
        ShadowView.setUseRealViewAnimations(true);
        // the device's camera app, answered by pick()
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.android.camera";
        camera.activityInfo.name = "Camera";
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        if (intent == null) {
            intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        }
        start(intent);
        shadowOf(Looper.getMainLooper()).idle();
        return current();
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** The activities on the stack, the current one last. */
    public List<Activity> activities() {
        List<Activity> activities = new ArrayList<>();
        for (ActivityController<? extends Activity> controller : stack) {
            activities.add(controller.get());
        }
        return activities;
    }

    /** Intents the app started that no activity of this app handles (store, browser). */
    public List<String> external() {
        return external;
    }

    /**
     * Runs the main looper and waits until no background thread runs for a while (timers: also
     * until scheduled java.util.Timer tasks have run), following the activities started meanwhile.
     */
    public void settle(boolean timers) {
        long end = System.currentTimeMillis() + 30000;
        do {
            int quiet = 0;
            while (quiet < 4 && System.currentTimeMillis() < end) {
                // work a background thread handed back since the last look is no quiet either
                boolean posted = !shadowOf(Looper.getMainLooper()).isIdle();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                finishPages(current() == null ? null : current().getWindow().getDecorView());
                follow();
                quiet = posted || busy(timers) ? 0 : quiet + 1;
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    return;
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
            follow();
            frames();
            // work that an animation's end started (pull-to-refresh) settles too
        } while (started(timers) && System.currentTimeMillis() < end);
    }

    private static boolean started(boolean timers) {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            return false;
        }
        return busy(timers);
    }

    /** Draws the screen frame by frame for a while, as the device does: animations that advance
     *  while drawing (the drawer sliding in) come to their end. */
    private void frames() {
        Activity activity = current();
        View root = activity == null ? null : activity.getWindow().getDecorView();
        if (root == null || root.getWidth() == 0 || root.getHeight() == 0) {
            return;
        }
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        // each frame's drawing time, which view animations run by
        Object frame = ReflectionHelpers.getField(root, "mAttachInfo");
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            if (frame != null) {
                ReflectionHelpers.setField(frame, "mDrawingTime", SystemClock.uptimeMillis());
            }
            root.draw(canvas);
        }
    }

    private static boolean busy(boolean timers) {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            String name = t.getName();
            boolean timer = name.startsWith("Timer-");
            if (!(timer && timers) && BACKGROUND.stream().noneMatch(name::startsWith)) {
                continue;
            }
            Thread.State state = t.getState();
            if (timer ? state == Thread.State.TIMED_WAITING : (state == Thread.State.RUNNABLE || state == Thread.State.BLOCKED)) {
                return true;
            }
        }
        return false;
    }

    /** The web engine's part: each page a WebView was given has finished loading, as its client is told once. */
    private final Map<WebView, Object> loadedPages = new WeakHashMap<>();

    private void finishPages(View view) {
        if (view instanceof WebView) {
            WebView web = (WebView) view;
            ShadowWebView shadow = shadowOf(web);
            Object page = shadow.getLastLoadedUrl() != null ? shadow.getLastLoadedUrl() : shadow.getLastLoadData();
            if (page != null && shadow.getWebViewClient() != null && loadedPages.get(web) != page) {
                loadedPages.put(web, page);
                shadow.getWebViewClient().onPageFinished(web, shadow.getLastLoadedUrl());
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) finishPages(((ViewGroup) view).getChildAt(i));
        }
    }

    /** Starts each activity the app asked for, and drops the ones that finished. */
    private void follow() {
        // Robolectric hands back the latest start first; they are started in the app's order.
        List<Intent> started = new ArrayList<>();
        Intent next;
        while ((next = shadowOf(app()).getNextStartedActivity()) != null) {
            started.add(0, next);
        }
        for (Intent intent : started) {
            start(intent);
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity activity = stack.get(i).get();
            if (activity.isFinishing() || activity.isDestroyed()) {
                ActivityController<? extends Activity> gone = stack.remove(i);
                if (verbose) {
                    System.out.println("  <- " + activity.getClass().getName() + " finished");
                }
                if (i == stack.size() && !stack.isEmpty()) {
                    stack.get(stack.size() - 1).restart().resume();
                }
                try {
                    gone.pause().stop().destroy();
                } catch (RuntimeException ignored) {
                    // already past that state
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent) {
        Class<? extends Activity> type;
        try {
            if (intent.getComponent() == null) {
                external.add(intent.toUri(0));
                lastExternal = intent;
                System.out.println("  -> outside the app: " + intent.toUri(0));
                return;
            }
            type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        int flags = intent.getFlags();
        if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 && (flags & Intent.FLAG_ACTIVITY_NEW_TASK) != 0) {
            finishFrom(0);
        } else if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (int i = 0; i < stack.size(); i++) {
                if (stack.get(i).get().getClass() == type) {
                    finishFrom(i);
                    break;
                }
            }
        }
        ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (below != null) {
            below.pause();
        }
        if (verbose) {
            System.out.println("  -> " + type.getName());
        }
        stack.add(Robolectric.buildActivity(type, intent).setup());
        if (below != null) {
            below.stop();
            if (noHistory(below.get())) {
                below.get().finish();
            }
        }
    }

    private static boolean noHistory(Activity activity) {
        try {
            return (activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).flags
                    & ActivityInfo.FLAG_NO_HISTORY) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void finishFrom(int index) {
        while (stack.size() > index) {
            ActivityController<? extends Activity> gone = stack.remove(stack.size() - 1);
            if (verbose) {
                System.out.println("  <- " + gone.get().getClass().getName() + " cleared");
            }
            gone.get().finish();
            try {
                gone.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already past that state
            }
        }
    }

    public static List<Dialog> dialogs() {
        List<Dialog> shown = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && !shown.contains(dialog)) {
                shown.add(dialog);
            }
        }
        return shown;
    }

    /** The current screen: activity, title, the texts shown, open dialogs and the last toast. */
    public String describe() {
        StringBuilder out = new StringBuilder();
        Activity activity = current();
        if (activity == null) {
            return "(no activity)\n";
        }
        out.append("== ").append(activity.getClass().getName()).append("  \"").append(activity.getTitle()).append("\"\n");
        texts(activity.getWindow().getDecorView(), out, "   ");
        for (Dialog dialog : dialogs()) {
            out.append("   [dialog]\n");
            texts(dialog.getWindow().getDecorView(), out, "      ");
        }
        for (View popup : popups()) {
            out.append("   [popup]\n");
            texts(popup, out, "      ");
        }
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(lastToast)) {
            out.append("   [toast] ").append(toast).append('\n');
        }
        lastToast = toast;
        return out.toString();
    }

    private static void texts(View view, StringBuilder out, String indent) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof EditText) {
            EditText field = (EditText) view;
            out.append(indent).append("[").append(name(view)).append(": ")
                    .append(field.getText().length() > 0 ? field.getText() : field.getHint()).append("]\n");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            boolean button = view.hasOnClickListeners() || view instanceof CompoundButton;
            out.append(indent).append(button ? "[" : "").append(((TextView) view).getText()).append(button ? "]" : "").append('\n');
        } else if (view instanceof WebView) {
            out.append(indent).append("[web] ").append(page((WebView) view)).append('\n');
        } else if (view instanceof ProgressBar) {
            out.append(indent).append("(loading)\n");
        } else if (view instanceof ImageView && view.getContentDescription() != null) {
            out.append(indent).append("(").append(view.getContentDescription()).append(")\n");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), out, indent);
            }
        }
    }

    /** What a WebView shows: the text of the HTML it was handed, else the URL it loaded. */
    private static String page(WebView web) {
        ShadowWebView shadow = shadowOf(web);
        String html = shadow.getLastLoadDataWithBaseURL() != null ? shadow.getLastLoadDataWithBaseURL().data
                : shadow.getLastLoadData() != null ? shadow.getLastLoadData().data : null;
        if (html == null) {
            return String.valueOf(shadow.getLastLoadedUrl());
        }
        html = html.replaceAll("(?is)<(script|style)\\b.*?</\\1>", "");
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY).toString().replaceAll("\\s+", " ").trim();
    }

    private static String name(View view) {
        try {
            // ids set in code (no package byte) name no resource
            return (view.getId() >>> 24) == 0 || view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }

    /**
     * Does what a finger does, then settles; returns false if nothing shown answers to what.
     * "back" presses Back; "@x,y" touches that pixel of the screen (as savePng draws it);
     * "swipe=left|right|up|down" drags across the middle of the screen; "pick=file" answers the
     * gallery or camera the app opened with that image; "name=text" gives the field with that id
     * name or hint focus and types text into it ("=text": the only field shown); anything else
     * touches the view whose text, content description or id name it is (of several, the first
     * that a touch reaches: an open drawer's row, not the tile under its scrim).
     */
    public boolean tap(String what) {
        boolean done = true;
        List<View> windows = windows();
        int eq = what.indexOf('=');
        if (what.equalsIgnoreCase("back")) {
            List<Dialog> open = dialogs();
            if (!open.isEmpty()) {
                open.get(open.size() - 1).onBackPressed();
            } else {
                current().onBackPressed();
            }
        } else if (what.startsWith("@")) {
            String[] xy = what.substring(1).split(",");
            // the PNG shows the activity and its dialogs, not popups
            View top = windows.get(popups().size());
            int[] at = offset(top);
            drag(top, Integer.parseInt(xy[0].trim()) - at[0], Integer.parseInt(xy[1].trim()) - at[1], 0, 0, 0);
        } else if (what.startsWith("swipe=")) {
            View top = windows.get(0);
            String way = what.substring(6);
            int dx = way.equals("left") ? -1 : way.equals("right") ? 1 : 0;
            int dy = way.equals("up") ? -1 : way.equals("down") ? 1 : 0;
            // half the screen, across its middle: from 15% before it to 35% past it
            float x = top.getWidth() * (0.5f - 0.15f * dx), y = top.getHeight() * (0.5f - 0.15f * dy);
            done = dx != 0 || dy != 0;
            if (done) {
                drag(top, x, y, top.getWidth() * 0.5f * dx, top.getHeight() * 0.5f * dy, 10);
            }
        } else if (what.startsWith("pick=")) {
            done = lastExternal != null;
            if (done) {
                pick(new File(what.substring(5)));
            }
        } else {
            // the views that carry the name in the topmost window that has one
            List<View> views = new ArrayList<>();
            for (int i = 0; i < windows.size() && views.isEmpty(); i++) {
                find(windows.get(i), eq >= 0 ? what.substring(0, eq) : what, eq >= 0, views);
            }
            done = !views.isEmpty();
            View view = done ? views.get(0) : null;
            if (view instanceof EditText && eq >= 0) {
                // a finger on the field first: it takes the focus, the one before loses it (and the
                // activity reports it as its current focus, which Robolectric's does only when told)
                view.requestFocus();
                shadowOf(current()).setCurrentFocus(view);
                ((EditText) view).setText(what.substring(eq + 1));
            } else if (view != null) {
                // the first that a touch reaches, else a click on the first
                boolean touched = false;
                for (int i = 0; i < views.size() && !touched; i++) {
                    touched = touch(views.get(i));
                }
                if (!touched) {
                    click(view);
                }
            }
        }
        settle(false);
        return done;
    }

    /** The shown windows, the topmost first: popups (a spinner's dropdown), dialogs, the current activity. */
    private List<View> windows() {
        List<View> windows = popups();
        List<Dialog> open = dialogs();
        for (int i = open.size() - 1; i >= 0; i--) {
            windows.add(open.get(i).getWindow().getDecorView());
        }
        windows.add(current().getWindow().getDecorView());
        return windows;
    }

    /** The shown popup windows (sub-windows such as a spinner's dropdown), the topmost first. */
    private static List<View> popups() {
        List<View> popups = new ArrayList<>();
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            int type = ((WindowManager.LayoutParams) root.getLayoutParams()).type;
            if (root.isShown() && type >= WindowManager.LayoutParams.FIRST_SUB_WINDOW
                    && type <= WindowManager.LayoutParams.LAST_SUB_WINDOW) {
                popups.add(0, root);
            }
        }
        return popups;
    }

    /** A finger's touch where it reaches the view, its centre first; false where no shown point of it is uncovered. */
    private static boolean touch(View view) {
        Rect shown = new Rect();
        if (!view.getGlobalVisibleRect(shown)) {
            return false;
        }
        int columns = (shown.width() + 7) / 8;
        for (int i = -1; i < columns * ((shown.height() + 7) / 8); i++) {
            // then every 8 pixels over the shown part, row by row
            int x = i < 0 ? shown.centerX() : shown.left + 8 * (i % columns);
            int y = i < 0 ? shown.centerY() : shown.top + 8 * (i / columns);
            if (reaches(view.getRootView(), view, x, y)) {
                drag(view.getRootView(), x, y, 0, 0, 0);
                return true;
            }
        }
        return false;
    }

    /** Whether a touch at (x, y) of the window passes the views over target and gets to it. */
    private static boolean reaches(View view, View target, int x, int y) {
        if (view == target) {
            return true;
        }
        ViewGroup group = view instanceof ViewGroup ? (ViewGroup) view : null;
        for (int i = group == null ? -1 : group.getChildCount() - 1; i >= 0; i--) {
            View child = group.getChildAt(i);
            if (!under(child, x, y)) {
                continue;
            }
            for (View node = target; node != null; node = node.getParent() instanceof View ? (View) node.getParent() : null) {
                if (node == child) {
                    return !underScrim(group, child) && reaches(child, target, x, y);
                }
            }
            if (takes(child, x, y)) {
                return false;
            }
        }
        return false;
    }

    /** Whether child is the content of a DrawerLayout whose drawer shows: the drawer's scrim over it takes every touch. */
    private static boolean underScrim(ViewGroup group, View child) {
        if (!(group instanceof DrawerLayout)) {
            return false;
        }
        DrawerLayout layout = (DrawerLayout) group;
        return ((DrawerLayout.LayoutParams) child.getLayoutParams()).gravity == Gravity.NO_GRAVITY
                && (layout.isDrawerVisible(GravityCompat.START) || layout.isDrawerVisible(GravityCompat.END));
    }

    /** Whether the view or one inside it keeps a touch at (x, y) from the views below. */
    private static boolean takes(View view, int x, int y) {
        if (!under(view, x, y)) {
            return false;
        }
        if (view.isClickable() || view.isLongClickable() || view instanceof AdapterView || shadowOf(view).getOnTouchListener() != null
                || view.canScrollHorizontally(1) || view.canScrollHorizontally(-1) || view.canScrollVertically(1) || view.canScrollVertically(-1)) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (takes(((ViewGroup) view).getChildAt(i), x, y)) {
                return true;
            }
        }
        return false;
    }

    private static boolean under(View view, int x, int y) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return view.getVisibility() == View.VISIBLE && x >= at[0] && y >= at[1] && x < at[0] + view.getWidth() && y < at[1] + view.getHeight();
    }

    /**
     * A finger put down at (x, y) of the window, moved by (dx, dy) in steps of 35 ms, and lifted: fast
     * enough to turn a pager's page, slow enough that a list scrolls on by about a third of it.
     */
    private static void drag(View window, float x, float y, float dx, float dy, int steps) {
        long down = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(event(down, down, MotionEvent.ACTION_DOWN, x, y));
        for (int i = 1; i <= steps; i++) {
            window.dispatchTouchEvent(event(down, down + 35 * i, MotionEvent.ACTION_MOVE, x + dx * i / steps, y + dy * i / steps));
        }
        window.dispatchTouchEvent(event(down, down + 35 * steps + 10, MotionEvent.ACTION_UP, x + dx, y + dy));
    }

    private static MotionEvent event(long down, long time, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, time, action, x, y, 0);
        event.setSource(InputDevice.SOURCE_TOUCHSCREEN);
        return event;
    }

    /** Where a window stands in the screen's PNG: the activity at 0,0, a dialog in the middle. */
    private int[] offset(View window) {
        View root = current().getWindow().getDecorView();
        return window == root ? new int[2]
                : new int[] {(root.getWidth() - window.getWidth()) / 2, (root.getHeight() - window.getHeight()) / 2};
    }

    /**
     * Answers the gallery or camera that the app last opened for a result with the image, as those
     * apps do: the camera writes it where EXTRA_OUTPUT points, the gallery hands back its Uri.
     */
    private void pick(File image) {
        Uri output = lastExternal.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try {
            if (output != null) {
                // the app's FileProvider for that authority, opened for writing as the camera app's request does
                ProviderInfo info = new ProviderInfo();
                info.authority = output.getAuthority();
                info.grantUriPermissions = true;
                FileProvider files = new FileProvider();
                files.attachInfo(app(), info);
                try (OutputStream out = new ParcelFileDescriptor.AutoCloseOutputStream(files.openFile(output, "w"))) {
                    Files.copy(image.toPath(), out);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(current()).receiveResult(lastExternal, Activity.RESULT_OK, output != null ? null : new Intent().setData(Uri.fromFile(image)));
    }

    /** A window as the device's renderer draws it (each view on a canvas of its own size). */
    private static Bitmap shot(Window window) {
        View decor = window.getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        PixelCopy.request(window, bitmap, result -> { }, new Handler(Looper.getMainLooper()));
        return bitmap;
    }

    /** Adds the shown views whose text, content description or id name is what (field: the fields by id name or hint). */
    private static void find(View view, String what, boolean field, List<View> found) {
        if (!view.isShown()) {
            return;
        }
        boolean match = (!what.isEmpty() && what.equals(name(view)))
                || (!field && view.getContentDescription() != null && what.equalsIgnoreCase(view.getContentDescription().toString().trim()))
                || (!field && view instanceof TextView && what.equalsIgnoreCase(((TextView) view).getText().toString().trim()))
                || (field && view instanceof EditText && ((EditText) view).getHint() != null && what.equalsIgnoreCase(((EditText) view).getHint().toString()))
                || (field && view instanceof EditText && what.isEmpty());
        if (match) {
            found.add(view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                find(group.getChildAt(i), what, field, found);
            }
        }
    }

    /** A click goes to the nearest view that listens for it, or to the list row it is part of. */
    private static void click(View view) {
        for (View node = view; node != null; node = node.getParent() instanceof View ? (View) node.getParent() : null) {
            if (node.hasOnClickListeners() || node instanceof CompoundButton) {
                node.performClick();
                return;
            }
            if (node.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) node.getParent();
                int position = list.getPositionForView(node);
                list.performItemClick(node, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        view.performClick();
    }

    /** Draws the screen and its open dialogs into a PNG; false where nothing can be drawn. */
    public boolean savePng(File file) {
        Activity activity = current();
        View root = activity == null ? null : activity.getWindow().getDecorView();
        if (root == null || root.getWidth() == 0 || root.getHeight() == 0) {
            return false;
        }
        try {
            Bitmap bitmap = shot(activity.getWindow());
            Canvas canvas = new Canvas(bitmap);
            for (Dialog dialog : dialogs()) {
                View decor = dialog.getWindow().getDecorView();
                canvas.drawColor(Color.argb(128, 0, 0, 0));
                canvas.drawBitmap(shot(dialog.getWindow()), offset(decor)[0], offset(decor)[1], null);
            }
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            return true;
        } catch (Exception | LinkageError e) {
            return false;
        }
    }
}
