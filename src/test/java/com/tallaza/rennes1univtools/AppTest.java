package com.tallaza.rennes1univtools;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LiveData;
import androidx.work.impl.WorkManagerImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import io.realm.RealmStore;

/**
 * Every test runs the app as Android does (the Application from the manifest, then its screens)
 * against the stand-in server. Process-wide state that Android would drop with the process is
 * dropped after each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @BeforeClass
    public static void startHost() {
        StandInHost.start();
    }

    @Before
    public void startProcess() throws Exception {
        AppDriver.installProviders();
    }

    /** How many observers the live data holds, active or not. */
    protected static int observers(LiveData<?> data) throws Exception {
        Field field = LiveData.class.getDeclaredField("mObservers");
        field.setAccessible(true);
        Object observers = field.get(data);
        return (int) observers.getClass().getMethod("size").invoke(observers);
    }

    /** The main screen's page of this type. */
    protected static <T extends Fragment> T page(Activity main, Class<T> type) {
        return type.cast(((FragmentActivity) main).getSupportFragmentManager().getFragments().stream()
                .filter(type::isInstance).findFirst().orElseThrow());
    }

    /** The page goes to the background and comes back, as when another screen covered it. */
    protected static void pauseAndResume(Fragment page) {
        page.getParentFragmentManager().beginTransaction().setMaxLifecycle(page, Lifecycle.State.STARTED).commitNow();
        page.getParentFragmentManager().beginTransaction().setMaxLifecycle(page, Lifecycle.State.RESUMED).commitNow();
        AppDriver.settle(200);
    }

    @After
    public void endProcess() throws Exception {
        AppDriver.settle(200);
        GlobalContext.INSTANCE.stop();
        RealmStore.clearAll();
        for (String name : new String[]{"sDelegatedInstance", "sDefaultInstance"}) {
            Field field = WorkManagerImpl.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }
}
