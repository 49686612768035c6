/*
 * Checks MainActivity on its own, with no server. The tests cover its singleton and resources, the
 * permission request flow across pause and resume, toast text and fixed ids, and a delayed restart
 * through AlarmManager. Each test builds a fresh activity with Robolectric's setup, which takes it
 * through create, start and resume.
 */
package com.jalvitra.hw.app;

import static com.jalvitra.hw.app.AppTestSupport.sentToGame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Process;

import com.alvolio.space.resources.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** MainActivity as Robolectric starts it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launchesWithItsResources() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // GetIns is expected to return the instance just created.
        assertSame(activity, MainActivity.GetIns());
        assertEquals("Space", activity.getString(R.string.app_name));
        // Confirms the XML resource is packaged under exactly this entry name.
        assertEquals("network_security_config", activity.getResources().getResourceEntryName(R.xml.network_security_config));
    }

    @Test
    public void permissionsAreAskedAndReportedOnceVisible() {
        // The controller is kept so the test can pause and resume the activity later.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        String[] all = activity.getPermissions();
        // Only the first permission is granted, so the check must fail.
        shadowOf(activity).grantPermissions(all[0]);
        assertFalse(activity.CheckPermissionPassed());

        activity.RequestPermission();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // With N permissions and one already granted, the request must ask for the other N-1.
        assertEquals(10000, request.requestCode);
        assertEquals(all.length - 1, request.requestedPermissions.length);
        // A new int array is all 0, which is PERMISSION_GRANTED, so setting index 1 gives exactly
        // one denial.
        int[] oneDenied = new int[request.requestedPermissions.length];
        oneDenied[1] = PackageManager.PERMISSION_DENIED;
        // One denied result must send one OnPermissionFail to the game.
        activity.onRequestPermissionsResult(10000, request.requestedPermissions, oneDenied);
        assertEquals(1, sentToGame("OnPermissionFail").size());
        // another request code is not the helper's
        activity.onRequestPermissionsResult(7, request.requestedPermissions, new int[request.requestedPermissions.length]);
        // Neither the denial nor the result under code 7 may count as success.
        assertTrue(sentToGame("OnPermissionSuccess").isEmpty());

        // granted while paused: sent once, on resume
        shadowOf(activity).grantPermissions(all);
        // Pausing first makes the all-granted result arrive while the activity is not visible.
        controller.pause();
        activity.onRequestPermissionsResult(10000, request.requestedPermissions, new int[request.requestedPermissions.length]);
        // Nothing is sent while paused.
        assertTrue(sentToGame("OnPermissionSuccess").isEmpty());
        controller.resume();
        controller.pause().resume();
        // The first resume sends the deferred success and the second pause and resume do not
        // repeat it, so the count is 1.
        assertEquals(1, sentToGame("OnPermissionSuccess").size());
        assertTrue(activity.CheckPermissionPassed());
        // nothing denied: success at once
        activity.RequestPermission();
        // With everything granted, RequestPermission reports success at once, making two, while
        // the fail count stays 1.
        assertEquals(2, sentToGame("OnPermissionSuccess").size());
        assertEquals(1, sentToGame("OnPermissionFail").size());
    }

    @Test
    public void answersTheGameAndShowsText() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.ShowFloatText("hello");
        // The text reaches the player as a toast.
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        assertEquals("spOversea", activity.GetLoginType());
        // The channel id is expected to equal the app's package name.
        assertEquals("com.jalvitra.hw.app", activity.GetChannelID());
    }

    @Test
    public void doRestartSetsAnAlarmAndEndsTheProcess() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Read before the call so the alarm time can be bounded on both sides.
        long before = System.currentTimeMillis();
        activity.doRestart(3000);
        ScheduledAlarm alarm = shadowOf(activity.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        // RTC is wall-clock time that does not wake the device.
        assertEquals(AlarmManager.RTC, alarm.type);
        // The alarm must fall between the call's start plus 3000 and now plus 3000, which means
        // the delay is in milliseconds from the call.
        assertTrue(alarm.triggerAtTime >= before + 3000 && alarm.triggerAtTime <= System.currentTimeMillis() + 3000);
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        // The saved intent has the launcher category and MainActivity as its component, so firing
        // it opens the app again.
        assertTrue(intent.hasCategory(Intent.CATEGORY_LAUNCHER));
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // The activity is finishing and Robolectric records the kill of this process.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
