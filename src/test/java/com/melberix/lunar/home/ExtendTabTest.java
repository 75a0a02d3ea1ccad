/*
 * Checks two parts of the extend tab. The first test registers two sections with the backend and
 * adds an ExtendFragment to a bare activity. It polls until the list's adapter holds at least
 * three items, then lays the list out at a fixed size so that view holders exist to read the title
 * and the nested row from. The second test drives a single ExtendSourceElvesUiComponent by hand
 * through view setup, data binding and a click, and checks which activity the click starts.
 */
package com.melberix.lunar.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.melberix.backend.Backend;
import com.melberix.backend.LunarCommonService;
import com.melberix.lunar.R;
import com.melberix.lunar.adapter.ExtendSourceElvesUiComponent;
import com.melberix.lunar.bean.ExtendSourceElvesComponent;
import com.melberix.lunar.fragment.ExtendFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The legacy extend tab (ExtendFragment): it shows the sections the operators set, under its header. */
@RunWith(RobolectricTestRunner.class)
public class ExtendTabTest {
    @BeforeClass
    public static void startBackend() {
        Backend.start();
    }

    @Test
    public void theTabShowsItsSections() throws Exception {
        // The test expects this section's title at adapter position 1, and the second section's
        // three names as the three items of the nested row at position 2.
        LunarCommonService.addExtendSection(8, "Make a game");
        LunarCommonService.addExtendSection(7, "", "Paint", "Music", "Story");

        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().visible().get();
        ExtendFragment extend = new ExtendFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, extend).commitNow();
        RecyclerView list = extend.getView().findViewById(R.id.uiContent);
        // The adapter can be null until the fragment has loaded, so both null and a short count
        // keep the loop going. At most 12000 rounds of 25 ms, about 300 seconds, are spent before
        // the assertions run anyway. The idle after the loop runs whatever the last round posted.
        for (int i = 0; i < 12000 && (list.getAdapter() == null || list.getAdapter().getItemCount() < 3); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
        // the header, then the title and the king kong row
        assertEquals(3, ((com.melberix.lunar.componentbase.uicomponent.UiAdapter) list.getAdapter()).getDataSize());
        // findViewHolderForAdapterPosition finds holders only among laid-out children, so the list
        // is given an exact measure and layout, 1080 by 4000 pixels, before positions 1 and 2 are
        // looked up.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        TextView title = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.extendTitle);
        assertEquals("Make a game", title.getText().toString());
        RecyclerView kingKong = list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.extendKkContent);
        assertNotNull(kingKong);
        assertEquals(3, kingKong.getAdapter().getItemCount());
    }

    @Test
    public void theElvesItemOpensItsOwnLink() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().visible().get();
        ExtendSourceElvesUiComponent elves = new ExtendSourceElvesUiComponent(host);
        // The item is inflated without a parent and handed to the component as its root view.
        // selfDefineAction and bindData then work on that same view, so the click below reaches
        // whatever they set on it.
        View item = LayoutInflater.from(host).inflate(R.layout.cell_extend_source_elves, null);
        elves.setRootView(item);
        elves.selfDefineAction(item);
        ExtendSourceElvesComponent data = new ExtendSourceElvesComponent();
        // The link carries a percent-encoded web address as its url query parameter; the click is
        // expected to open the general web page activity.
        data.setMoreUrl("melberix://lunar/browser?url=https%3A%2F%2Fh5.example%2Felves");
        elves.bindData(data, 0);
        item.findViewById(R.id.sourceElves).performClick();
        // The looper is idled before the started activity is read, so that a start posted by the
        // click has run.
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals("com.melberix.lunar.webview.GeneralWebPage", opened.getComponent().getClassName());
    }
}
