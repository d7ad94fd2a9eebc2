/*
 * Robolectric tests of AppActivity that swap its native entry points for a shadow which logs each
 * call, so each test can check exactly what the activity handed to the native side. Each test
 * seeds the stored stone count, builds the activity through start, then drives the bullet dialogs
 * or window focus and compares the log. The billing stub answers every purchase as unpaid, and one
 * test adds PaidGameInterface to reach the paid path.
 */
package com.ixraro.game.superbird;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;

import cn.cmgame.billing.api.GameInterface;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppActivityTest.ShadowAppActivity.class)
public class AppActivityTest {
	/** Records what AppActivity hands to the game's native part. */
	@Implements(AppActivity.class)
	public static class ShadowAppActivity extends ShadowActivity {
		/**
		 * Static and shared by all tests; start clears it, so each test must begin with start or
		 * it sees earlier entries.
		 */
		static final List<Object> calls = new ArrayList<>();

		@Implementation
		protected static void setVolume(boolean vol) {
			calls.add("volume " + vol);
		}

		@Implementation
		protected static void getStone(int stone) {
			calls.add(stone);
		}

		@Implementation
		protected static void handleOnWindowFocusChanged(boolean hasFocus) {
			calls.add("focus " + hasFocus);
		}
	}

	/** Billing made paid, for the tests alone. */
	@Implements(GameInterface.class)
	public static class PaidGameInterface {
		@Implementation
		protected static void doBilling(Activity activity, boolean isRepeated, boolean isUseSms, String billingIndex,
				String cpParam, GameInterface.IPayCallback callback) {
			// Result code 1 is what AppActivity treats as paid, as the success toast in the paid
			// test shows.
			callback.onResult(1, billingIndex, null);
		}
	}

	/**
	 * Same list object as the shadow's, so entries the shadow adds show up here.
	 */
	private static List<Object> calls = ShadowAppActivity.calls;

	private AppActivity start(int stone) {
		calls.clear();
		// Written before the activity is built so its setup reads this count; commit writes
		// synchronously, unlike apply.
		RuntimeEnvironment.getApplication().getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE).edit().putInt("stone", stone).commit();
		return Robolectric.buildActivity(AppActivity.class).setup().get();
	}

	private int storedStone() {
		// The default of -1 marks a missing key, so a test cannot pass on an unset count.
		return RuntimeEnvironment.getApplication().getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE).getInt("stone", -1);
	}

	private AlertDialog buy(AppActivity activity, int index) {
		activity.buyBullet(index);
		// Runs work queued on the main looper so the dialog exists before the latest one is
		// fetched.
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Lets the click handlers and any toast run before the test asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void startResetsAnEmptyCountAndKeepsAPositiveOne() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof CmgameApplication);
		AppActivity activity = start(0);
		// A count of 0 is replaced by 3 at start, while 7 below is kept as it is.
		assertEquals(3, storedStone());
		assertSame(activity, AppActivity.getInstance());
		assertEquals(List.of("volume true"), calls);
		start(7);
		assertEquals(7, storedStone());
	}

	@Test
	public void unpaidOrDeclinedPackHandsZero() {
		AppActivity activity = start(3);
		AlertDialog dialog = buy(activity, 1);
		assertEquals("购买子弹", shadowOf(dialog).getTitle());
		assertEquals("2元购买6颗子弹", shadowOf(dialog).getMessage());
		click(dialog, BUTTON_POSITIVE);
		assertEquals("购买子弹失败！", ShadowToast.getTextOfLatestToast());
		click(buy(activity, 1), BUTTON_NEGATIVE);
		// The failed purchase (the stub answers code 2) and the declined dialog each hand 0 to
		// getStone.
		assertEquals(List.of("volume true", 0, 0), calls);
	}

	/**
	 * Merged with the class-level shadow, so only this test gets paid billing.
	 */
	@Test
	@Config(shadows = PaidGameInterface.class)
	public void paidPackHandsItsAmountAndRefreshHandsItAgain() {
		AppActivity activity = start(3);
		click(buy(activity, 1), BUTTON_POSITIVE);
		assertEquals("恭喜：购买子弹成功！", ShadowToast.getTextOfLatestToast());
		activity.RefreshBullet();
		// Index 1 is the pack of 6: the paid result hands 6, and RefreshBullet hands the same
		// amount again.
		assertEquals(List.of("volume true", 6, 6), calls);
	}

	@Test
	public void otherCodeShowsNoDialogAndClearsTheAmount() {
		AppActivity activity = start(3);
		AlertDialog dialog = buy(activity, 1);
		// Index 5 shows no new dialog, so the latest is still the pack-1 dialog; the 0 below shows
		// the pending amount was cleared.
		assertSame(dialog, buy(activity, 5));
		activity.RefreshBullet();
		assertEquals(List.of("volume true", 0), calls);
	}

	@Test
	public void cancelledExitHandsZero() {
		// Index 9 opens the stub's exit dialog, and its cancel button reaches the activity's
		// cancel handler, which shows the toast and hands 0.
		click(buy(start(3), 9), BUTTON_NEGATIVE);
		assertEquals("取消推出", ShadowToast.getTextOfLatestToast());
		assertEquals(List.of("volume true", 0), calls);
	}

	@Test
	public void windowFocusReachesNativeSide() {
		start(3).onWindowFocusChanged(true);
		assertEquals(List.of("volume true", "focus true"), calls);
	}
}
