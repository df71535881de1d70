/*
 * Helpers shared by the store screen tests, for driving Robolectric's main looper and reaching
 * into store views. waitFor and settle advance the looper's clock in 50 ms steps while real time
 * passes, so both delayed messages and results posted from background threads run. The download
 * service binding adds to the RoboSpice binding from AppHost.prepare. The list helpers unwrap
 * header adapters and tap items by adapter position.
 */
package com.telvitia.creativelocker.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshColumnView;
import com.huewu.pla.lib.MultiColumnListView;
import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.service.DownloadService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * What the store tests do on the screens: wait for the app's background work (network, files,
 * database) while the main looper runs, and find and tap the lists the store screens show.
 */
public final class StoreScreens {

    private StoreScreens() {
    }

    /** Runs the main looper (and its clock) until done, for at most 30 seconds of real time. */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        // The deadline is in real time. On timeout the method returns quietly, so callers must
        // assert the condition themselves.
        long end = System.currentTimeMillis() + 30000;
        while (!done.call() && System.currentTimeMillis() < end) {
            // idleFor moves the looper's clock forward 50 ms and runs postDelayed work that is due
            // by then. The sleep gives other threads time to post.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper for a while of real time, for work that must not happen. */
    public static void settle(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        // Unlike waitFor, this never stops early, so a test can check afterwards that nothing
        // happened during that time.
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    /**
     * Binds DownloadService when the app binds it (Robolectric binds no service by itself), the
     * way AppHost binds the RoboSpice service; returns the service.
     */
    public static DownloadService bindDownloadService() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, DownloadService.class);
        // Created but never started; only its binder is handed out.
        DownloadService service = Robolectric.buildService(DownloadService.class, intent).create().get();
        // for this intent only: AppHost's RoboSpice binding stays the default
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, DownloadService.class), service.onBind(intent));
        return service;
    }

    /** Presses the positive button of the alert dialog shown last. */
    public static void confirm() {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs whatever the button click posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The multi-column list of a fragment's fragment_column layout. */
    public static MultiColumnListView columnList(Fragment fragment) {
        // Needs the fragment's view to be created and its R.id.list to be a
        // PullToRefreshColumnView. getRefreshableView returns the inner list.
        return ((PullToRefreshColumnView) fragment.getView().findViewById(R.id.list)).getRefreshableView();
    }

    /** The fragment the activity holds at index (in the order they were added). */
    public static Fragment fragment(FragmentActivity activity, int index) {
        // The index follows the fragment manager's list, for example 0 for the first page added.
        return activity.getSupportFragmentManager().getFragments().get(index);
    }

    /** The adapter the app set, without the header and footer rows. */
    public static ListAdapter items(AdapterView<?> list) {
        ListAdapter adapter = (ListAdapter) list.getAdapter();
        // When a list has headers or footers, it wraps the app's adapter in a
        // HeaderViewListAdapter. Unwrapping returns the app's own adapter, whose positions start
        // at 0 without any header rows.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** Taps the first item of a multi-column list: the left cell of its first row. */
    public static void tapFirst(MultiColumnListView list) {
        // Adapter positions count header rows, so the first item sits at position header.
        // getChildAt takes an index among the visible children, hence the subtraction. For
        // example, one header and first visible position 0 give child 1 and position 1.
        int header = list.getHeaderViewsCount();
        View row = list.getChildAt(header - list.getFirstVisiblePosition());
        list.performItemClick(row, header, list.getAdapter().getItemId(header));
    }
}
