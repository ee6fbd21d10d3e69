// The start, run on the host: Robolectric stands in for the phone. It starts the stand-in SDK
// server, then the app from its manifest (Application, launcher activity, and each activity that
// one starts), and plays the web page's part, which Robolectric's WebView can't run, from standard
// input, one step a line:
//   ftxsdk.NAME(ARGS)   the page calls the object MainActivity registered as ftxsdk (ARGS as JSON)
//   alert("TEXT")       the page's alert, through MainActivity's WebChromeClient
//   back                the Back key on the activity in front
//   press TEXT          the button labelled TEXT on the dialog on screen
// After each step it runs the app's looper, clock and threads until the app settles, and prints
// what the app showed beside its log: page: URL, toast: TEXT, dialog: TITLE | MESSAGE | BUTTONS,
// activity: NAME started / finished.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Toast;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashSet;
import java.util.Set;

public final class AppStart {
    public static void main(String[] args) {
        System.setProperty("robolectric.logging", "stdout");
        Result result = new JUnitCore().run(Request.method(Session.class, "run"));
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Prints each URL the app loads into its WebView. */
    @Implements(WebView.class)
    public static class PageWebView extends ShadowWebView {
        @Implementation
        @Override
        protected void loadUrl(String url) {
            super.loadUrl(url);
            System.out.println("page: " + url);
        }
    }

    /** Prints each toast the app shows. */
    @Implements(Toast.class)
    public static class ShownToast extends ShadowToast {
        @Implementation
        @Override
        protected void show() {
            super.show();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    @RunWith(RobolectricTestRunner.class)
    @Config(shadows = {PageWebView.class, ShownToast.class})
    public static class Session {
        private static final int[] BUTTONS = {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL};
        private final Deque<ActivityController<? extends Activity>> activities = new ArrayDeque<>();
        private final Set<Thread> hostThreads = new HashSet<>();
        private int dialogsSeen;

        @Test
        public void run() throws Exception {
            SdkServer server = SdkServer.start();
            hostThreads.addAll(Thread.getAllStackTraces().keySet());
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            startActivity(launch);
            settle();
            BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
            for (String line; (line = input.readLine()) != null; ) {
                line = line.trim();
                if (line.isEmpty()) {
                    continue;
                }
                System.out.println("> " + line);
                try {
                    step(line);
                } catch (Exception e) {
                    System.out.println("step failed: " + e);
                }
                settle();
            }
            while (!activities.isEmpty()) {
                destroy(activities.pop().pause().stop(), "destroyed");
            }
            server.stop();
        }

        private void step(String line) throws Exception {
            if (activities.isEmpty()) {
                throw new IllegalStateException("the app has no activity");
            }
            Activity front = activities.peek().get();
            if (line.equals("back")) {
                front.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                front.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            } else if (line.startsWith("press ")) {
                press(line.substring(6).trim());
            } else if (line.startsWith("alert(") && line.endsWith(")")) {
                String text = new JSONArray("[" + line.substring(6, line.length() - 1) + "]").getString(0);
                WebView webView = webView(front);
                JsResult result = new JsResult(r -> System.out.println("page: alert returned " + (r.getResult() ? "confirmed" : "cancelled")));
                shadowOf(webView).getWebChromeClient().onJsAlert(webView, shadowOf(webView).getLastLoadedUrl(), text, result);
            } else if (line.startsWith("ftxsdk.") && line.endsWith(")")) {
                int open = line.indexOf('(');
                callBridge(webView(front), line.substring(7, open), new JSONArray("[" + line.substring(open + 1, line.length() - 1) + "]"));
            } else {
                throw new IllegalArgumentException("unknown step");
            }
        }

        /** Calls the bridge method as the WebView does: on its own thread, JS values turned into the parameter types. */
        private void callBridge(WebView webView, String name, JSONArray args) throws Exception {
            Object bridge = shadowOf(webView).getJavascriptInterface("ftxsdk");
            Method method = null;
            for (Method candidate : bridge.getClass().getMethods()) {
                if (candidate.getName().equals(name) && candidate.getParameterCount() == args.length()
                        && candidate.isAnnotationPresent(JavascriptInterface.class)) {
                    method = candidate;
                }
            }
            if (method == null) {
                throw new NoSuchMethodException("ftxsdk." + name + " with " + args.length() + " arguments");
            }
            Object[] values = new Object[args.length()];
            Class<?>[] types = method.getParameterTypes();
            for (int i = 0; i < values.length; i++) {
                // Only int parameters are read as numbers; every other parameter gets the JSON
                // value's text or null. So a bridge method taking boolean, long or double fails in
                // invoke, whereas Android's WebView converts page booleans and numbers to those
                // types.
                values[i] = types[i] == int.class ? (Object) args.getInt(i) : args.isNull(i) ? null : args.getString(i);
            }
            Method call = method;
            Exception[] failure = new Exception[1];
            Thread thread = new Thread(() -> {
                try {
                    call.invoke(bridge, values);
                } catch (Exception e) {
                    failure[0] = e;
                }
            }, "JavaBridge");
            thread.start();
            thread.join();
            if (failure[0] != null) {
                throw failure[0];
            }
        }

        private void press(String label) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            for (int which : BUTTONS) {
                Button button = dialog instanceof AlertDialog && dialog.isShowing() ? ((AlertDialog) dialog).getButton(which) : null;
                if (button != null && button.getText().toString().equals(label)) {
                    button.performClick();
                    return;
                }
            }
            throw new IllegalStateException("no button " + label + " on screen");
        }

        private static WebView webView(Activity activity) {
            ViewGroup content = activity.findViewById(android.R.id.content);
            if (content.getChildCount() == 0 || !(content.getChildAt(0) instanceof WebView)) {
                throw new IllegalStateException(activity.getClass().getSimpleName() + " shows no page");
            }
            return (WebView) content.getChildAt(0);
        }

        private void startActivity(Intent intent) throws ClassNotFoundException {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> previous = activities.peek();
            if (previous != null) {
                previous.pause();
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            System.out.println("activity: " + name(controller) + " started");
            if (previous != null) {
                previous.stop();
                if (previous.get().isFinishing()) {
                    destroy(activities.pop(), "finished");
                }
            }
            activities.push(controller);
        }

        private static void destroy(ActivityController<? extends Activity> controller, String how) {
            controller.destroy();
            System.out.println("activity: " + name(controller) + " " + how);
        }

        /** Runs the looper, the clock and the app's own threads until nothing is left to do. */
        private void settle() throws Exception {
            ShadowPausedLooper looper = (ShadowPausedLooper) shadowOf(Looper.getMainLooper());
            long deadline = System.currentTimeMillis() + 30000;
            while (System.currentTimeMillis() < deadline) {
                looper.idle();
                printDialogs();
                if (!activities.isEmpty()) {
                    ActivityController<? extends Activity> front = activities.peek();
                    Intent next = shadowOf(front.get()).getNextStartedActivity();
                    if (next != null) {
                        startActivity(next);
                        continue;
                    }
                    if (front.get().isFinishing()) {
                        destroy(activities.pop().pause().stop(), "finished");
                        if (!activities.isEmpty()) {
                            activities.peek().restart().resume();
                        }
                        continue;
                    }
                }
                if (appThreadsRunning()) {
                    Thread.sleep(20);
                } else if (looper.getNextScheduledTaskTime().toMillis() > 0) {
                    looper.runToNextTask();
                } else {
                    return;
                }
            }
        }

        private boolean appThreadsRunning() {
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                if (!thread.isDaemon() && thread.isAlive() && !hostThreads.contains(thread)) {
                    return true;
                }
            }
            return false;
        }

        private void printDialogs() {
            while (dialogsSeen < ShadowDialog.getShownDialogs().size()) {
                Dialog dialog = ShadowDialog.getShownDialogs().get(dialogsSeen++);
                AlertDialog alert = dialog instanceof AlertDialog ? (AlertDialog) dialog : null;
                StringBuilder buttons = new StringBuilder();
                for (int which : BUTTONS) {
                    Button button = alert == null ? null : alert.getButton(which);
                    if (button != null && button.getVisibility() == android.view.View.VISIBLE) {
                        buttons.append(buttons.length() == 0 ? "" : ", ").append(button.getText());
                    }
                }
                CharSequence title = alert == null ? null : shadowOf(alert).getTitle();
                CharSequence message = alert == null ? null : shadowOf(alert).getMessage();
                System.out.println("dialog: " + (title == null ? "" : title) + " | " + (message == null ? "" : message) + " | " + buttons);
            }
        }

        private static String name(ActivityController<? extends Activity> controller) {
            return controller.get().getClass().getSimpleName();
        }
    }
}
