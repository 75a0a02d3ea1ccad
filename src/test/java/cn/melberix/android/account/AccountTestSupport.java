/*
 * Starts the account SDK for Robolectric tests and turns its asynchronous callbacks into blocking
 * calls. Tests call startSdk in setup, before any account call: it starts Backend and then builds
 * MelbeRixAccount with PID and the app keys. A Result is passed as both the success and the
 * failure listener of one SDK call. Its get and failure methods block through await, which runs
 * the main looper until a callback has set done.
 */
package cn.melberix.android.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import cn.melberix.android.account.listener.NetFailResultListener;
import cn.melberix.android.account.listener.NetSuccessResultListener;

import com.melberix.backend.Backend;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/**
 * Starts the account SDK the way an app does (MelbeRixAccount.Builder) against the backend
 * stand-in, and waits for its callbacks, which arrive on the main looper.
 */
public final class AccountTestSupport {
    /**
     * The product id passed to init; DralatroLoginTest and QuickLoginManagerTest pass the same
     * literal.
     */
    static final String PID = "pid-lunar";

    private AccountTestSupport() {
    }

    public static Application startSdk() {
        Backend.start();
        Application app = RuntimeEnvironment.getApplication();
        MelbeRixAccount.Builder()
                .init(app, PID)
                .setEnv(0)
                .setDebug(true)
                .setWeChatAppKey("wx-app")
                .setQQAppKey("qq-app")
                .build();
        return app;
    }

    /**
     * Checks the condition first, then idles the Robolectric main looper so posted callbacks run
     * on this thread, and sleeps 10 ms so background work can advance. A condition that is already
     * true returns at once, without idling. After 300000 ms, which is five minutes, it throws
     * AssertionError, and an interrupt during the sleep also becomes an AssertionError.
     */
    public static void await(BooleanSupplier done) {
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

    /** One call's outcome: the success value or the failure code. */
    static final class Result<T> implements NetSuccessResultListener<T>, NetFailResultListener {
        /**
         * value is written before done, and done is volatile, so a reader that sees done as true
         * also sees the stored value.
         */
        final AtomicReference<Object> value = new AtomicReference<>();
        volatile String failure;
        volatile boolean done;

        @Override
        public void onSuccess(T data) {
            value.set(data);
            done = true;
        }

        @Override
        public void onFailure(String errorCode, String errorMsg) {
            // Only the code is kept. A failure reported with a null code leaves failure null, so
            // get then returns the empty value instead of throwing.
            failure = errorCode;
            done = true;
        }

        @SuppressWarnings("unchecked")
        T get() {
            await(() -> done);
            // A recorded failure takes precedence: get fails the test with the failure code rather
            // than returning null.
            if (failure != null) throw new AssertionError("failed: " + failure);
            return (T) value.get();
        }

        String failure() {
            await(() -> done);
            return failure;
        }
    }
}
