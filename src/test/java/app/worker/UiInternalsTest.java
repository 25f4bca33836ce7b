/*
 * Robolectric tests for many Android UI and framework helpers, most of them driven by TaskRunnable
 * or BackgroundTask runs built with a number and two arguments and judged by their visible effect.
 * Covered effects include text watchers being detached, callbacks being unregistered, work being
 * posted to the main looper, reflective stop calls, insets being applied and card shadow padding
 * being computed. Work on the main looper only runs when idle or idleFor is called, so any
 * assertion placed before such a call shows that the work was posted rather than run at once.
 * Activities come from activity(), which applies an AppCompat theme before setup.
 */
package app.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.Editable;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.Insets;
import androidx.core.provider.FontsContractCompat;
import androidx.core.util.Consumer;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.belsara.easyearn.activity.home.BackgroundTask;
import com.google.android.material.behavior.DragHelpers;
import com.google.android.material.behavior.SwipeDismissBehavior;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.textfield.b_2;
import com.google.android.material.textfield.e_2;
import com.google.android.material.textfield.h_2;
import com.google.android.material.textfield.l_2;
import com.google.android.material.textfield.p_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import androidx.profileinstaller.ProfileInstallerInitializer;
import app.network.adapter.LocalWebPayManager;
import app.network.adapter.MultiPurposeAdapter;
import app.network.adapter.QueuedTask;
import app.network.adapter.TypedPayload;
import app.ui.MultiTypeHolder;
import bridge.NetworkWatcher;
import card.RoundedCardDrawable;
import delegate.CardDelegate;
import lifecycle.LifecycleCheckCallbacks;
import lifecycle.RecreationHelper;
import provider.RequestResult;

@RunWith(RobolectricTestRunner.class)
public class UiInternalsTest {
    /**
     * The Robolectric application, used for lifecycle registration, system services and profile
     * writing.
     */
    final Application app = RuntimeEnvironment.getApplication();

    static void idle() {
        // Runs the main-looper tasks that are already due, without advancing the clock; delayed
        // tasks need idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    Activity activity() {
        org.robolectric.android.controller.ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class);
        // The theme is set before setup, because setup drives onCreate, where the theme has to be
        // in place.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        return controller.setup().get();
    }

    // a watcher that counts the edits it sees
    static final class Watcher extends h_2 {
        int edits;

        @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
        /**
         * Only afterTextChanged counts, so each setText on a still-attached field adds exactly
         * one.
         */
        @Override public void afterTextChanged(Editable s) { edits++; }
    }

    @Test
    public void textFieldWatchersAreRemovedFromTheirFields() {
        Activity activity = activity();
        EditText clearField = new EditText(activity), passwordField = new EditText(activity);
        AutoCompleteTextView dropdown = new AutoCompleteTextView(activity);
        Watcher clearText = new Watcher(), password = new Watcher(), dropdownWatcher = new Watcher();
        clearField.addTextChangedListener(clearText);
        passwordField.addTextChangedListener(password);
        dropdown.addTextChangedListener(dropdownWatcher);

        // Each b_2 gets a different helper type holding the watcher that was added to its matching
        // field; the runs with 1, 4 and 3 are expected to detach exactly that watcher.
        b_2 clearIcon = new b_2();
        clearIcon.b = new e_2();
        ((e_2) clearIcon.b).d = clearText;
        b_2 passwordIcon = new b_2();
        passwordIcon.b = new p_2();
        ((p_2) passwordIcon.b).d = password;
        b_2 dropdownIcon = new b_2();
        dropdownIcon.b = new l_2();
        ((l_2) dropdownIcon.b).d = dropdownWatcher;

        new TaskRunnable(clearIcon, 1, clearField).run();
        new TaskRunnable(passwordIcon, 4, passwordField).run();
        new TaskRunnable(dropdownIcon, 3, dropdown).run();
        clearField.setText("a");
        passwordField.setText("b");
        dropdown.setText("c");

        // A sum of zero means every watcher missed its edit; any watcher left attached would add
        // one.
        assertEquals(0, clearText.edits + password.edits + dropdownWatcher.edits);
    }

    @Test
    public void dropdownStateFollowsThePopup() {
        Activity activity = activity();
        AutoCompleteTextView dropdown = new AutoCompleteTextView(activity);
        dropdown.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[] {"one", "two"}));
        // The dropdown is attached and idled so that showDropDown has a window to open its popup
        // in.
        activity.setContentView(dropdown);
        idle();
        Watcher watcher = new Watcher();
        watcher.b = new l_2();

        dropdown.showDropDown();
        // The run with 2 mirrors the popup's state into both flags checked below: true while the
        // popup shows, false once it is dismissed.
        new TaskRunnable(watcher, 2, dropdown).run();
        assertTrue(watcher.b.checked);
        assertTrue(watcher.b.i);

        dropdown.dismissDropDown();
        new TaskRunnable(watcher, 2, dropdown).run();
        assertFalse(watcher.b.checked);
        assertFalse(watcher.b.i);
    }

    @Test
    public void typefaceOrFailureIsDeliveredOnTheHandler() {
        List<Object> delivered = new ArrayList<>();
        FontsContractCompat.FontRequestCallback callback = new FontsContractCompat.FontRequestCallback() {
            @Override public void onTypefaceRetrieved(Typeface typeface) { delivered.add(typeface); }
            @Override public void onTypefaceRequestFailed(int reason) { delivered.add(reason); }
        };
        // The handler runs on the main looper, so deliveries wait until that looper is idled.
        MultiTypeHolder dispatcher = new MultiTypeHolder(callback, 2, new Handler(Looper.getMainLooper()));
        RequestResult found = new RequestResult();
        found.value = Typeface.MONOSPACE;
        RequestResult failed = new RequestResult();
        // A result with no typeface and a failure status should reach onTypefaceRequestFailed with
        // that status.
        failed.status = FontsContractCompat.FontRequestCallback.FAIL_REASON_FONT_NOT_FOUND;

        // Both results are only posted, so the list stays empty until idle, then fills in posting
        // order: the typeface first, then the failure reason.
        dispatcher.dispatchMessage(found);
        dispatcher.dispatchMessage(failed);
        assertEquals(List.of(), delivered);
        idle();
        assertEquals(List.of(Typeface.MONOSPACE, FontsContractCompat.FontRequestCallback.FAIL_REASON_FONT_NOT_FOUND), delivered);

        List<Typeface> fonts = new ArrayList<>();
        // BackgroundTask with 4 hands the typeface straight to onFontRetrieved, with no idle
        // needed before the check.
        new BackgroundTask(new ResourcesCompat.FontCallback() {
            @Override public void onFontRetrieved(Typeface typeface) { fonts.add(typeface); }
            @Override public void onFontRetrievalFailed(int reason) {}
        }, 4, Typeface.SERIF).run();
        assertEquals(List.of(Typeface.SERIF), fonts);
    }

    // lifecycle callbacks that count created activities
    static final class Created extends LifecycleCheckCallbacks {
        int created;

        @Override public void onActivityCreated(Activity a, Bundle b) { created++; }
        @Override public void onActivityStarted(Activity a) {}
        @Override public void onActivityResumed(Activity a) {}
        @Override public void onActivityPaused(Activity a) {}
        @Override public void onActivityStopped(Activity a) {}
        @Override public void onActivitySaveInstanceState(Activity a, Bundle b) {}
        @Override public void onActivityDestroyed(Activity a) {}
    }

    @Test
    public void callbacksAreUnregistered() {
        Created callbacks = new Created();
        app.registerActivityLifecycleCallbacks(callbacks);
        // Created while the callbacks are registered, so this is the single creation that gets
        // counted.
        Robolectric.buildActivity(Activity.class).create();
        Activity recreated = Robolectric.buildActivity(Activity.class).get();
        // Run 25 leaves the given activity in the callbacks' tracked field and run 26 unregisters
        // them from the application, so the creation at the next line is not counted.
        new TaskRunnable(recreated, 25, callbacks).run();
        new TaskRunnable(callbacks, 26, app).run();
        Robolectric.buildActivity(Activity.class).create();
        assertEquals(1, callbacks.created);
        assertSame(recreated, callbacks.tracked);

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService("connectivity");
        NetworkWatcher watcher = new NetworkWatcher();
        watcher.connectivityManager = connectivity;
        // Registered by hand so that the run with 10 has a callback to remove; the shadow's
        // callback list must then be empty.
        connectivity.registerDefaultNetworkCallback(watcher);
        new TaskRunnable(watcher, 10, watcher).run();
        assertTrue(shadowOf(connectivity).getNetworkCallbacks().isEmpty());
    }

    @Test
    public void actionsRun() {
        List<Object> accepted = new ArrayList<>();
        // The run with 8 passes its first argument to the Consumer given second.
        new TaskRunnable("value", 8, (Consumer<Object>) accepted::add).run();
        assertEquals(List.of("value"), accepted);

        WebView webView = new WebView(activity());
        // The string is evaluated as JavaScript in the WebView, and the shadow records the last
        // script evaluated.
        new TaskRunnable("window.pay()", 9, webView).run();
        assertEquals("window.pay()", shadowOf(webView).getLastEvaluatedJavascript());

        // the web-pay queue head runs through the main-thread executor (case 14)
        List<String> ran = new ArrayList<>();
        ConcurrentLinkedQueue<QueuedTask> queue = new ConcurrentLinkedQueue<>();
        queue.add(new QueuedTask() {
            @Override public boolean isReady() { return true; }
            @Override public void run() { ran.add("step"); }
        });
        // Even with a delay of 0 the check is only posted, so the queued task runs once the looper
        // is idled and not before.
        new LocalWebPayManager(app, queue).postDelayedCheck(0);
        assertEquals(List.of(), ran);
        idle();
        assertEquals(List.of("step"), ran);

        // the waiter is released even when the task fails
        ConditionVariable done = new ConditionVariable();
        // The task's exception still propagates out of run, and block returning true within 10 ms
        // shows that the condition had been opened by then.
        assertThrows(IllegalStateException.class, () -> new TaskRunnable(done, 24, (Runnable) () -> {
            throw new IllegalStateException("task failed");
        }).run());
        assertTrue(done.block(10));
    }

    @Test
    public void profileIsWrittenFiveToSixSecondsLater() {
        // Pending main-looper work and old logs are cleared first, so only ProfileInstaller output
        // caused by this run can appear.
        idle();
        ShadowLog.clear();
        new BackgroundTask(new ProfileInstallerInitializer(), 3, app).run();
        // Nothing is logged by 4999 ms and something is by 5999 ms, which puts the write between
        // five and six seconds after the run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4999));
        assertTrue(ShadowLog.getLogsForTag("ProfileInstaller").isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertFalse(ShadowLog.getLogsForTag("ProfileInstaller").isEmpty());
    }

    // ActivityThread's stop methods, recorded
    public static final class ActivityThread {
        final List<String> calls = new ArrayList<>();

        /**
         * The three-argument stop records its save flag and reason.
         */
        public void performStopActivity(IBinder token, boolean saveState, String reason) {
            calls.add("3 " + saveState + " " + reason);
        }

        public void performStopActivity(IBinder token, boolean saveState) {
            // A null token makes this stop throw, which the run with 27 is expected to swallow.
            if (token == null) throw new IllegalStateException("no such activity");
            calls.add("2 " + saveState);
        }
    }

    @Test
    public void recreationStopsWithTheReasonWhenItCan() throws Exception {
        ActivityThread thread = new ActivityThread();
        IBinder token = new android.os.Binder();
        // With both methods set, run 27 uses the one that takes a reason and passes false with the
        // AppCompat recreation reason.
        RecreationHelper.stopWithReasonMethod = ActivityThread.class.getMethod("performStopActivity", IBinder.class, boolean.class, String.class);
        RecreationHelper.stopMethod = ActivityThread.class.getMethod("performStopActivity", IBinder.class, boolean.class);
        new TaskRunnable(token, 27, thread).run();
        // Clearing the reason method makes the next runs fall back to the two-argument stop.
        RecreationHelper.stopWithReasonMethod = null;
        new TaskRunnable(token, 27, thread).run();
        new TaskRunnable(null, 27, thread).run(); // a failing stop is swallowed
        // A target that is not an ActivityThread records nothing, so exactly two calls are
        // expected in total.
        new TaskRunnable(token, 27, "not a thread").run();
        assertEquals(List.of("3 false AppCompat recreation", "2 false"), thread.calls);
    }

    @Test
    public void swipeDismissSettlesFrameByFrame() {
        Activity activity = activity();
        CoordinatorLayout parent = new CoordinatorLayout(activity);
        View child = new View(activity);
        SwipeDismissBehavior<View> behavior = new SwipeDismissBehavior<>();
        CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(100, 100);
        params.setBehavior(behavior);
        parent.addView(child, params);
        activity.setContentView(parent);
        idle();
        new TaskRunnable(behavior, child, false).run(); // no drag helper yet: nothing to settle

        // An ACTION_DOWN intercept makes the behavior create its drag helper, which DragHelpers.of
        // returns in order to start a slide to x 60.
        behavior.onInterceptTouchEvent(parent, child, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertTrue(DragHelpers.of(behavior).smoothSlideViewTo(child, 60, 0));
        // This run keeps the slide going frame by frame on the main looper, so within two seconds
        // of looper time the child's left edge reaches 60.
        new TaskRunnable(behavior, child, false).run();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(60, child.getLeft());
    }

    @Test
    public void pagerChildrenShareInsetsAndKeepTheSmallestConsumed() {
        Activity activity = activity();
        ViewPager pager = new ViewPager(activity);
        View topConsumer = new View(activity);
        pager.addView(topConsumer);
        pager.addView(new View(activity));
        // This child consumes only the top inset, setting it to 0 and passing the other three
        // through unchanged.
        ViewCompat.setOnApplyWindowInsetsListener(topConsumer, (v, insets) -> insets.replaceSystemWindowInsets(
                insets.getSystemWindowInsetLeft(), 0, insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom()));
        WindowInsetsCompat insets = new WindowInsetsCompat.Builder().setSystemWindowInsets(Insets.of(10, 20, 30, 40)).build();

        // The listener applies the same insets to every child and keeps the smallest remaining
        // value per side: the first child gives 10, 0, 30, 40 and the second 10, 20, 30, 40, so
        // the result is 10, 0, 30, 40, also kept in first as a Rect.
        MultiTypeHolder listener = new MultiTypeHolder(pager);
        assertEquals(Insets.of(10, 0, 30, 40), listener.onApplyWindowInsets(pager, insets).getSystemWindowInsets());
        assertEquals(new Rect(10, 0, 30, 40), listener.first);

        pager.setFitsSystemWindows(true); // the pager consumes them itself
        assertTrue(listener.onApplyWindowInsets(pager, insets).isConsumed());
    }

    @Test
    public void pageForwardActionMovesOnlyWhenUserInputIsEnabled() {
        Activity activity = activity();
        ViewPager2 pager = new ViewPager2(activity);
        pager.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup p, int t) {
                View page = new View(p.getContext());
                page.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
                return new RecyclerView.ViewHolder(page) {};
            }
            @Override public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {}
            @Override public int getItemCount() { return 3; }
        });
        activity.setContentView(pager);
        idle();
        int forward = AccessibilityActionCompat.ACTION_PAGE_RIGHT.getId();
        // TypedPayload(14) becomes the handler of the page-right action; with user input enabled
        // it moves from page 0 to 1.
        ViewCompat.replaceAccessibilityAction(pager, AccessibilityActionCompat.ACTION_PAGE_RIGHT, null, new TypedPayload(14));

        assertTrue(pager.performAccessibilityAction(forward, null));
        assertEquals(1, pager.getCurrentItem());
        // With input disabled and the action installed again, it still reports handled, but the
        // page stays at 1.
        pager.setUserInputEnabled(false);
        ViewCompat.replaceAccessibilityAction(pager, AccessibilityActionCompat.ACTION_PAGE_RIGHT, null, new TypedPayload(14));
        assertTrue(pager.performAccessibilityAction(forward, null));
        assertEquals(1, pager.getCurrentItem());

        AccessibilityNodeInfo.CollectionInfo info =
                (AccessibilityNodeInfo.CollectionInfo) TypedPayload.ofCollectionInfo(1, 3, 0).value;
        assertEquals(1, info.getRowCount());
        assertEquals(3, info.getColumnCount());
        assertFalse(info.isHierarchical());
    }

    @Test
    public void timeoutHolderCanBeMadeOffTheMainThread() throws Exception {
        Object[] made = new Object[1];
        // A plain Thread has no Looper, so this checks that TypedPayload(15) still builds its
        // value there.
        Thread worker = new Thread(() -> made[0] = new TypedPayload(15).value);
        worker.start();
        worker.join();
        assertNotNull(made[0]);
    }

    @Test
    public void collapsedSizesAreTheOnesTheButtonShrinksTo() {
        ExtendedFloatingActionButton button = new ExtendedFloatingActionButton(
                new ContextThemeWrapper(activity(), com.google.android.material.R.style.Theme_MaterialComponents_Light));
        button.setIcon(new ColorDrawable());
        button.setText("extended");
        button.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
        // The sizes are read before shrink, so they must predict the collapsed size rather than
        // measure it afterwards.
        TypedPayload sizes = new TypedPayload(12, button);
        ViewGroup.LayoutParams params = sizes.createLayoutParams();
        int[] answered = {sizes.getCollapsedHeight(), sizes.getCollapsedSize(), params.width, params.height,
                sizes.getCollapsedPadding(), sizes.getCollapsedInset()};

        button.shrink(); // not laid out: Material applies its own collapsed size at once
        int side = button.getLayoutParams().width;
        assertTrue(side > 0);
        assertEquals(side, button.getLayoutParams().height);
        assertTrue(button.getPaddingStart() > 0);
        // Height, size and both layout-param dimensions equal the square side, and padding and
        // inset equal the start and end padding after shrinking.
        assertEquals(List.of(side, side, side, side, button.getPaddingStart(), button.getPaddingEnd()),
                Arrays.stream(answered).boxed().toList());
    }

    @Test
    public void bottomSheetInsetsListenerStoresTheBottomInsetAndRaisesThePeek() throws Exception {
        CoordinatorLayout parent = new CoordinatorLayout(activity());
        View sheet = new View(app);
        BottomSheetBehavior<View> behavior = new BottomSheetBehavior<>();
        // With a 1000-pixel-tall parent and a peek of 100, the collapsed sheet's top sits at 1000
        // - 100 = 900.
        behavior.setPeekHeight(100);
        CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(500, 600);
        params.setBehavior(behavior);
        parent.addView(sheet, params);
        Runnable layout = () -> {
            parent.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
            parent.layout(0, 0, 500, 1000);
        };
        layout.run();
        assertEquals(900, sheet.getTop()); // collapsed: the peek shows

        WindowInsetsCompat insets = new WindowInsetsCompat.Builder().setSystemWindowInsets(Insets.of(1, 2, 3, 40)).build();
        // The listener returns the same insets object and stores the bottom inset, 40, in the
        // private insetBottom field, which is read here by reflection.
        assertSame(insets, new TypedPayload(11, behavior).onApplyWindowInsets(sheet, insets, null));
        java.lang.reflect.Field insetBottom = BottomSheetBehavior.class.getDeclaredField("insetBottom");
        insetBottom.setAccessible(true);
        assertEquals(40, insetBottom.getInt(behavior));
        assertTrue(sheet.isLayoutRequested()); // the peek height was updated
        // After the next layout the top is 1000 - (100 + 40) = 860.
        layout.run();
        assertEquals(860, sheet.getTop()); // the peek rises above the inset
    }

    @Test
    public void cardShadowPaddingFollowsElevationRadiusAndFlags() {
        CardView card = new CardView(activity());
        CardDelegate delegate = new CardDelegate();
        delegate.cardView = card;
        RoundedCardDrawable background = new RoundedCardDrawable();
        background.radius = 8;
        delegate.background = background;
        // updateCardPadding sets the drawable's padding to the given elevation and derives its two
        // inset flags and the delegate's shadow padding from the card's two flags.
        MultiPurposeAdapter adapter = new MultiPurposeAdapter(0);

        card.setUseCompatPadding(true);
        card.setPreventCornerOverlap(true);
        adapter.updateCardPadding(delegate, 4f);
        assertEquals(4f, background.padding, 0f);
        assertTrue(background.insetForPadding && background.insetForRadius);
        assertEquals(new Rect(7, 9, 7, 9), delegate.shadowPadding); // 4 + 0.29 * 8 and 6 + 0.29 * 8, rounded up

        card.setPreventCornerOverlap(false);
        adapter.updateCardPadding(delegate, 4f);
        assertFalse(background.insetForRadius);
        // Without corner-overlap prevention the radius term drops out: 4 horizontally and 6
        // vertically, which is 1.5 times the elevation of 4.
        assertEquals(new Rect(4, 6, 4, 6), delegate.shadowPadding);

        card.setUseCompatPadding(false);
        adapter.updateCardPadding(delegate, 4f);
        // Without compat padding the shadow padding is empty on every side.
        assertEquals(new Rect(), delegate.shadowPadding);
    }
}
