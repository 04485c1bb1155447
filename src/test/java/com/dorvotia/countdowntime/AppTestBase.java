/*
 * Gives each Robolectric test the app's own DAO and a way to run blocking Room calls on a worker
 * thread. It also provides a polling wait that drains the main looper and a toolbar back-arrow
 * click. A teardown closes and forgets the singleton database, so every test starts from an empty
 * one whose ids begin at 1.
 */
package com.dorvotia.countdowntime;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.dorvotia.countdowntime.room.AppDatabase;
import com.dorvotia.countdowntime.room.TimerDao;
import com.dorvotia.countdowntime.room.TimerEntity;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

/** Shared test plumbing: the app's Room DAO off the main thread, waiting, a fresh database per test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Read when JUnit constructs the test instance, so each test rebuilds the singleton after the
     * previous teardown cleared it.
     */
    TimerDao dao = AppDatabase.getInstance(RuntimeEnvironment.getApplication()).timerDao();

    @After
    public void closeDatabase() throws Exception {
        // The field is private, so reflection is the only way to close and null it. Without the
        // reset, the next test would reuse a closed database.
        Field field = AppDatabase.class.getDeclaredField("instance");
        field.setAccessible(true);
        ((AppDatabase) field.get(null)).close();
        field.set(null, null);
    }

    <T> T offMain(Callable<T> call) throws Exception {
        // Room refuses queries on the main thread by default, so blocking DAO calls run on a
        // one-thread executor. get() waits for the result and rethrows any failure wrapped in an
        // ExecutionException.
        return Executors.newSingleThreadExecutor().submit(call).get();
    }

    /** Stores a timer; in each test's fresh database the rows get ids 1, 2, 3, ... */
    void store(String name, long durationMillis) throws Exception {
        TimerEntity timer = new TimerEntity();
        timer.name = name;
        timer.durationMillis = durationMillis;
        offMain(() -> { dao.insert(timer); return null; });
    }

    /** Runs the main looper until the condition holds, while worker threads finish. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Runs up to 250 rounds of 20 ms, about five seconds, each letting LiveData and other
        // posted work reach the main thread. The final assert fails the test if the condition
        // never held.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Clicks every ImageButton child of the toolbar, which includes the navigation arrow the
     * toolbar draws as such a button.
     */
    static void clickNavigation(ViewGroup toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof ImageButton) child.performClick();
        }
    }
}
