package com.telravo.motool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.telravo.motool.Beans.ModbusBean.RegisterDatabase;
import com.telravo.motool.Beans.TelraVoParaBean.ParameterDatabase;
import com.telravo.motool.Bluetooth.DeviceListActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Drives the app as a user would: from MainActivity's home page, through its menus and lists. */
public final class TestSupport {
    private static final List<ActivityController<?>> started = new ArrayList<>();

    private TestSupport() {
    }

    /** Runs the main looper until the condition holds; Room and AsyncTask work on other threads. */
    public static void idleUntil(BooleanSupplier condition, String what) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting for " + what);
    }

    public static <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller;
    }

    public static ActivityController<?> controllerOf(Activity activity) {
        for (ActivityController<?> controller : started) {
            if (controller.get() == activity) return controller;
        }
        throw new AssertionError("not started by the test: " + activity);
    }

    public static ActivityController<MainActivity> home() {
        return start(MainActivity.class, null);
    }

    /** Opens the activity that the given activity started last, checking its class. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent).get();
    }

    /** Taps a home page button and opens the screen it leads to. */
    public static <T extends Activity> T fromHome(int buttonId, Class<T> type) {
        MainActivity main = home().get();
        main.findViewById(buttonId).performClick();
        return next(main, type);
    }

    /** Scrolls the list to the row and returns its view once it is laid out. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null, "row " + position);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Picks the first paired device through the screen's connect menu item and waits for the link. */
    public static void connect(Activity screen, int connectItem, String deviceName) {
        shadowOf(screen).clickMenuItem(connectItem);
        Intent request = shadowOf(screen).getNextStartedActivity();
        DeviceListActivity list = start(DeviceListActivity.class, request).get();
        ListView devices = list.findViewById(R.id.device_list);
        shadowOf(devices).performItemClick(0);
        shadowOf(screen).receiveResult(request, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        idleUntil(() -> screen.getTitle().toString().contains("(" + deviceName + ")"), "the connected title");
    }

    /** Destroys what the test started and drops the databases, which would outlive the test. */
    public static void tearDown() throws Exception {
        for (int i = started.size() - 1; i >= 0; i--) {
            ActivityController<?> controller = started.get(i);
            if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
        }
        started.clear();
        for (Class<?> database : new Class<?>[]{RegisterDatabase.class, ParameterDatabase.class}) {
            Field instance = database.getDeclaredField("INSTANCE");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }
}
