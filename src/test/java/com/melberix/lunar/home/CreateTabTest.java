/*
 * Builds a CreateFragment with newInstance(false) in a bare AppCompatActivity and lets the main
 * looper run. It then checks that the fragment's data holds a single row, clicks the add button
 * inside its load view, and checks the class of the activity that the click asks to start. The
 * backend is started once for the class, before the test builds anything.
 */
package com.melberix.lunar.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.melberix.backend.Backend;
import com.melberix.lunar.R;
import com.melberix.lunar.fragment.CreateFragment;
import com.melberix.lunar.view.LoadView2;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The legacy creation tab (CreateFragment): with no works yet, its empty state's add button starts a new work. */
@RunWith(RobolectricTestRunner.class)
public class CreateTabTest {
    @BeforeClass
    public static void startBackend() {
        Backend.start();
    }

    @Test
    public void theEmptyTabsAddButtonStartsANewWork() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().visible().get();
        CreateFragment create = CreateFragment.newInstance(false);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, create).commitNow();
        // commitNow attaches the fragment at once, but work it posts to the main looper runs only
        // when the looper is idled, so the row count is read after this.
        shadowOf(Looper.getMainLooper()).idle();
        // only the "new project" row: no works on this device
        assertEquals(1, create.mDatas.size());
        LoadView2 load = create.getView().findViewById(R.id.load_view);
        load.findViewById(R.id.iv_add_project).performClick();
        // getNextStartedActivity hands back the intent that the click asked to start, without
        // launching that activity.
        Intent editor = shadowOf(host).getNextStartedActivity();
        assertEquals("com.melberix.lunar.activity.NewBcmActivityV2", editor.getComponent().getClassName());
    }
}
