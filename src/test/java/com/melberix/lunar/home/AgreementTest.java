/*
 * Exercises the agreement flows against the local Backend, which is started once for the class.
 * The flows are FirstActivity's agreement pop-up opening AgreementActivity and storing consent in
 * LocalPreferences, AgreementDialogActivity's agree and decline buttons, and AgreementActivity's
 * share sheet copying its URL. Robolectric only records activities started by a click, so each
 * test reads the intent from the shadow and builds the next activity from it. idle moves the main
 * looper clock by 100 ms, so tasks delayed within that time also run.
 */
package com.melberix.lunar.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.melberix.backend.Backend;
import com.melberix.lunar.MainActivityV2;
import com.melberix.lunar.R;
import com.melberix.lunar.activity.AgreementActivity;
import com.melberix.lunar.activity.AgreementDialogActivity;
import com.melberix.lunar.activity.FirstActivity;
import com.melberix.lunar.bean.AgreementBean;
import com.melberix.lunar.data.LocalPreferences;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import org.robolectric.shadows.ShadowDialog;

/** The privacy agreement: its pages (AgreementActivity) and the agreement dialog (AgreementDialogActivity). */
@RunWith(RobolectricTestRunner.class)
public class AgreementTest {
    /**
     * Started once, before any activity in the class is built.
     */
    @BeforeClass
    public static void startBackend() {
        Backend.start();
    }

    /**
     * idleFor advances the looper clock by 100 ms and runs everything due by then, not only the
     * tasks due now.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** On the first start the agreement's page opens from its link; agreeing stores the consent. */
    @Test
    public void theFirstStartsAgreementOpensItsPagesAndAgreeingStoresTheConsent() {
        // a fresh install: the preferences are process-wide and an earlier test may have agreed
        LocalPreferences.INSTANCE.setBoolean("agreement", false);
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        idle();
        // The most recently shown dialog, here the pop-up FirstActivity shows when no agreement is
        // stored.
        Dialog pop = ShadowDialog.getLatestDialog();
        pop.findViewById(R.id.tv_user).performClick();
        Intent toPage = shadowOf(first).getNextStartedActivity();
        assertEquals(AgreementActivity.class.getName(), toPage.getComponent().getClassName());
        AgreementActivity page = Robolectric.buildActivity(AgreementActivity.class, toPage).setup().get();
        assertEquals("用户协议", ((TextView) page.findViewById(R.id.tv_top_titile)).getText().toString());
        // The page loads exactly the url extra from the intent.
        assertEquals(toPage.getStringExtra("url"), shadowOf(page.wv_Game).getLastLoadedUrl());
        page.findViewById(R.id.iv_close).performClick();
        assertTrue(page.isFinishing());

        // Opening and closing a page leaves consent unset; only the agree button below sets it.
        assertFalse(LocalPreferences.INSTANCE.hasShowAgreementDialog());
        pop.findViewById(R.id.agreement_agree).performClick();
        idle();
        assertTrue(LocalPreferences.INSTANCE.hasShowAgreementDialog());
        // After agreeing, the next activity FirstActivity starts is the main screen.
        assertEquals(MainActivityV2.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
    }

    /** The agreement dialog: agreeing marks the agreement agreed; declining closes the app's screens. */
    @Test
    public void theDialogsAgreeMarksTheAgreementAndDecliningClosesTheApp() {
        AgreementBean bean = new AgreementBean();
        // The same intent is used for both dialog instances in this test.
        Intent ask = new Intent().putExtra(AgreementDialogActivity.AGREE_BEAN, bean);
        AgreementDialogActivity dialog = Robolectric.buildActivity(AgreementDialogActivity.class, ask).setup().get();
        dialog.findViewById(R.id.b_agree).performClick();
        // The flag is read back from the dialog's own intent extra.
        assertTrue(((AgreementBean) dialog.getIntent().getSerializableExtra(AgreementDialogActivity.AGREE_BEAN)).getHasAgreed());
        assertTrue(dialog.isFinishing());

        // frames only as the clock is moved from here: the home tab's live course status blinks for ever
        ShadowChoreographer.setPaused(true);
        // The main screen is running, so the decline below can be seen to finish it as well as the
        // dialog.
        MainActivityV2 main = Robolectric.buildActivity(MainActivityV2.class).setup().get();
        idle();
        // A new dialog instance, this time answered with decline.
        dialog = Robolectric.buildActivity(AgreementDialogActivity.class, ask).setup().get();
        dialog.findViewById(R.id.b_disagree).performClick();
        assertTrue(dialog.isFinishing());
        assertTrue(main.isFinishing());
    }

    /** An agreement page's share icon opens its share sheet; its copy-link entry copies the page's address. */
    @Test
    public void anAgreementPagesShareSheetCopiesItsLink() {
        String url = "https://static-platform.example/926/protocols/og8TobPh_userserviceProtocol.html";
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AgreementActivity.class).putExtra("url", url).putExtra("viewName", "用户协议");
        AgreementActivity page = Robolectric.buildActivity(AgreementActivity.class, open).setup().get();
        // The sheet shows after the click and an idle, which is why it is read as the latest
        // dialog.
        page.findViewById(R.id.iv_share).performClick();
        idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        sheet.findViewById(R.id.ll_Share_link).performClick();
        ClipboardManager clipboard = page.getSystemService(ClipboardManager.class);
        // The copy-link entry puts the url extra into the clipboard unchanged.
        assertEquals(url, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
