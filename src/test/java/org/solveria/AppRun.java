/*
 * A loop polls for the next started activity or service, launches it, and prints its visible text.
 * It ends once ten seconds pass with nothing new launched, because quietSince is reset only when
 * something is launched. Two print overloads walk the decor view tree depth-first.
 */
package org.solveria;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs the app in its host, Robolectric, with the servers up: starts the manifest's launcher
 * activity, does the host's part (creates the services and activities that the app starts, runs
 * the main looper) and prints what each screen shows. It asserts nothing, and is left out of the
 * test suite: mvn -q test -Dtest=AppRun
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {

	@Test
	@SuppressWarnings("unchecked")
	public void run() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent started = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity screen = null;
		long quietSince = System.currentTimeMillis();
		// Idling the looper does not reset the timer, so a screen that keeps posting work still
		// ends the run after ten seconds with nothing new launched.
		while (System.currentTimeMillis() - quietSince < 10_000) {
			if (started != null) {
				if (screen != null)
					print(screen);
				// The previous screen is printed once more before it is replaced, so its final
				// state after the looper ran is shown. setup takes the new activity through
				// create, start and resume.
				screen = Robolectric.buildActivity((Class<Activity>) Class.forName(started.getComponent().getClassName()), started)
						.setup().get();
				print(screen);
				quietSince = System.currentTimeMillis();
			}
			// Robolectric only records started services, so the loop creates each one itself and
			// calls onStartCommand with flags 0 and start id 1.
			Intent service = shadowOf(screen).getNextStartedService();
			if (service != null) {
				System.out.println("-- service " + service.getComponent().getShortClassName());
				Class<Service> type = (Class<Service>) Class.forName(service.getComponent().getClassName());
				Robolectric.buildService(type, service).create().get().onStartCommand(service, 0, 1);
				quietSince = System.currentTimeMillis();
			}
			// Running queued main-thread work lets callbacks and posted tasks from this pass
			// finish before the next started activity is read.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
			// This is read after idling, so an activity started by a callback or service in this
			// pass is taken up in the next round. A null result keeps the current screen.
			started = shadowOf(screen).getNextStartedActivity();
		}
		print(screen);
	}

	private static void print(Activity screen) {
		System.out.println("== " + screen.getClass().getSimpleName() + (screen.isFinishing() ? " (finishing)" : ""));
		print(screen.getWindow().getDecorView());
	}

	private static void print(View view) {
		// Hidden and gone views are skipped together with all their children.
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			// Empty text falls back to the hint, so an empty input field still shows what it asks
			// for.
			CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
			if (shown != null && shown.length() > 0)
				System.out.println("   " + shown);
		} else if (view instanceof ProgressBar && !((ProgressBar) view).isIndeterminate()) {
			// Only determinate bars are printed, as progress/max. An indeterminate spinner prints
			// nothing, because it is not a ViewGroup either.
			System.out.println("   [progress " + ((ProgressBar) view).getProgress() + "/" + ((ProgressBar) view).getMax() + "]");
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
		}
	}
}
