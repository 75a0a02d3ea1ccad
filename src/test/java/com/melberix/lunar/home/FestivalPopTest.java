/*
 * Sets the backend to report a live activity and a prize for event 107, and logs a user in through
 * PlatformConfig. It then drives the popup manager in order: initManager, a wait until the manager
 * reports the activity live, then the event, then a wait for a popup view. The After hook clears
 * the login and turns the activity off, since both are process-wide state that later tests would
 * see.
 */
package com.melberix.lunar.home;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import cn.melberix.android.account.bean.UserInfoVO;
import cn.melberix.android.account.util.PlatformConfig;

import com.lanreza.commonui.xpopup.core.BasePopupView;
import com.melberix.backend.Backend;
import com.melberix.backend.LunarCommonService;
import com.melberix.lunar.festival.FestivalPop;
import com.melberix.lunar.festival.FestivalPopManager;
import com.melberix.lunar.util.MelbeRixHelper;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Festival popups (FestivalPopManager): while the activity is live, an event that gives a prize shows it. */
@RunWith(RobolectricTestRunner.class)
public class FestivalPopTest {
    @BeforeClass
    public static void startBackend() {
        Backend.start();
    }

    @After
    public void logOut() {
        MelbeRixHelper.INSTANCE.clear();
        LunarCommonService.setActivityLive(false);
    }

    /**
     * Idles the main looper and sleeps 25 ms between checks of done, for up to 12000 rounds, about
     * 300 seconds. On timeout it returns without failing and leaves the assertion that follows to
     * fail. The final idle runs work posted after the last check.
     */
    static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 12000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aSharedWorkShowsTheEventsPrize() throws Exception {
        LunarCommonService.setActivityLive(true);
        LunarCommonService.givePrize(107, "Golden egg");
        UserInfoVO user = new UserInfoVO();
        user.setId(7401L);
        PlatformConfig.setUserInfo(user);
        PlatformConfig.setTokenValue("token-7401");
        // reset() is called only after both the user and the token are set, and before the host
        // activity is built.
        MelbeRixHelper.INSTANCE.reset();
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().visible().get();

        // the home screen asks whether the activity is live, as it starts
        FestivalPopManager.getInstance().initManager();
        // The live flag is read from the companion, not the instance, and the event below is
        // reported only once it has been seen true.
        waitFor(() -> FestivalPopManager.Companion.isActivityLive());
        assertTrue(FestivalPopManager.Companion.isActivityLive());
        // a work shared (event 107, as the share popups report it)
        FestivalPopManager.getInstance().activityEventhappen(host, 107);
        // The wait stops as soon as getPopView returns a non-null holder. Its get() can still be
        // empty, which the assertNotNull below checks.
        waitFor(() -> FestivalPopManager.getInstance().getPopView() != null);
        BasePopupView pop = FestivalPopManager.getInstance().getPopView().get();
        assertNotNull(pop);
        assertTrue(pop instanceof FestivalPop);
        assertTrue(pop.isShow());
    }
}
