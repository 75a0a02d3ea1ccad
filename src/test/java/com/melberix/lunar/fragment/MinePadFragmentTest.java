/*
 * Logs a phone user in through the account SDK against the local Backend and renames the user. It
 * then hosts MinePadFragment in a bare FragmentActivity and reads its fields directly to check the
 * header, the first list item and the settings entries. await polls by idling the main looper and
 * sleeping, so results posted back from other threads get processed. The callbacks chain captcha,
 * login and rename, and all of them finish before the fragment is created. MelbeRixHelper is
 * cleared after each test.
 */
package com.melberix.lunar.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import cn.melberix.android.account.MelbeRixAccount;
import cn.melberix.android.account.bean.UpdateInformationVO;

import com.melberix.backend.Backend;
import com.melberix.backend.V3AccountApi;
import com.melberix.lunar.bean.mine.ItemVO;
import com.melberix.lunar.bean.mine.PadWrapAutoConfigBean;
import com.melberix.lunar.util.MelbeRixHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Mine tab, its older tablet variant (MinePadFragment on MineBaseFragment): hosted in an activity
 * for a logged-in user it shows the user's name and star count, the ad and shop configs in one row
 * at the top, and the settings entries of the page config.
 */
@RunWith(RobolectricTestRunner.class)
public class MinePadFragmentTest {

    /**
     * Polls for up to 300,000 ms (five minutes). Each round runs the tasks posted to the main
     * looper and then sleeps 10 ms; an interruption becomes a test failure.
     */
    private static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 300000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Before the application starts, so that its HTTP clients are made with the backend as their proxy. */
    @BeforeClass
    public static void startBackend() {
        Backend.start();
    }

    @org.junit.After
    public void logOut() {
        MelbeRixHelper.INSTANCE.clear();
    }

    @Test
    public void showsTheUserAndTheSettingsEntries() {
        V3AccountApi.setCaptchaRule("DIRECT");
        String phone = "13800000301";
        AtomicBoolean sent = new AtomicBoolean();
        // The captcha is requested first, because the login below reads the code through lastCode
        // for "login" and this phone.
        MelbeRixAccount.getLoginCaptcha(null, phone, data -> sent.set(true), (code, msg) -> { throw new AssertionError(code); });
        await(sent::get);
        AtomicBoolean done = new AtomicBoolean();
        // The rename starts inside the login success callback, so it runs after the session
        // exists. done is set only when the rename succeeds.
        MelbeRixAccount.loginByPhone(phone, V3AccountApi.lastCode("login", phone), Collections.emptyList(),
                data -> MelbeRixAccount.changeAccountInfo(new UpdateInformationVO().fullname("小明"), user -> done.set(true),
                        (code, msg) -> { throw new AssertionError(code); }),
                (code, msg) -> { throw new AssertionError(code); });
        await(done::get);
        MelbeRixHelper.INSTANCE.reset();

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MinePadFragment fragment = new MinePadFragment();
        // commitNow adds the fragment synchronously, so its views exist as soon as it returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Waits until the star count has text and the first list entry is the config row, then
        // checks both.
        await(() -> fragment.starCountView.getText().length() > 0 && fragment.list.get(0) instanceof PadWrapAutoConfigBean);

        assertEquals("小明", fragment.author_name_tv.getText().toString());
        assertEquals(View.VISIBLE, fragment.author_name_tv.getVisibility());
        assertEquals(View.GONE, fragment.btnLoginView.getVisibility());
        assertEquals("0", fragment.starCountView.getText().toString());
        // Index 0 holds one row with 2 auto configs, the ad and the shop.
        assertEquals(2, ((PadWrapAutoConfigBean) fragment.list.get(0)).getAutoConfigs().size());
        List<String> entries = new ArrayList<>();
        for (Object item : fragment.list) {
            if (item instanceof ItemVO) entries.add(((ItemVO) item).getText());
        }
        assertTrue(entries.toString(), entries.contains("账号管理") && entries.contains("设置"));
        // The adapter's count must match the fragment's list, so every entry is shown.
        assertEquals(fragment.list.size(), fragment.recyclerView.getAdapter().getItemCount());
    }
}
