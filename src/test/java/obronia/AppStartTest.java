/*
 * Resolves the app's launcher intent and checks that it names MainActivity. It then builds the
 * activity from that intent and runs touch, permission, activity-result and back callbacks, each
 * of which only has to return without throwing, before tearing it down.
 */
package obronia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Android starts the app: the launcher entry of the manifest names the activity to launch. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void launcherStartsMainActivityWhoseCallbacksRunThroughTheRuntime() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Built from the manifest's MAIN/LAUNCHER entry; a null here fails on the next line.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass throws ClassCastException if the named class is not an Activity.
        Class<? extends Activity> launched =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        assertEquals(MainActivity.class, launched);

        ActivityController<? extends Activity> controller = Robolectric.buildActivity(launched, launch).setup();
        MainActivity activity = (MainActivity) controller.get();
        assertNull(activity.getCurrentFocus());
        // A down event at (1, 1), with zero down and event times and no meta state.
        MotionEvent touch = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0);
        activity.dispatchTouchEvent(touch);
        activity.onRequestPermissionsResult(1, new String[] {"android.permission.CAMERA"}, new int[] {0});
        // Code 1000 is the request code FidoLib registers with; a cancel with no data is
        // delivered.
        activity.onActivityResult(1000, Activity.RESULT_CANCELED, null);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // Runs the remaining lifecycle so the teardown callbacks are exercised too.
        controller.pause().stop().destroy();
    }
}
