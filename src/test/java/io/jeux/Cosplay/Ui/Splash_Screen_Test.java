/*
 * Checks under Robolectric the splash activity's two outcomes. With a network it tints its spinner
 * white, then finishes and starts Next_Menu_Activity no sooner than 2000 ms after launch. Without
 * a network it shows an "Internet Error" toast, tints the spinner with the warning color and stays
 * open. Launch builds the activity from the package's launch intent, and
 * Test_Image_Server.Wait_For drives the main looper until each awaited condition holds.
 */
package io.jeux.Cosplay.Ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.LightingColorFilter;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import io.jeux.Cosplay.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Splash_Screen_Test
{
    // Builds the activity that the manifest names as the launcher.
    private Splash_Screen Launch() throws Exception
    {
        Context context = RuntimeEnvironment.getApplication();
        Intent Launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ActivityController<Splash_Screen> Controller = Robolectric.buildActivity(Splash_Screen.class, Launcher);
        return Controller.setup().get();
    }

    private int Spinner_Color(Splash_Screen Splash)
    {
        ProgressBar Spinner = (ProgressBar) Splash.findViewById(R.id.Progress_Bar_View_Id);
        // Reads the added color of the LightingColorFilter on the indeterminate drawable's current
        // frame. If no filter is set, getColorAdd is called on null and throws; a filter of
        // another class fails the cast.
        return ((LightingColorFilter) Spinner.getIndeterminateDrawable().getCurrent().getColorFilter()).getColorAdd();
    }

    @Test
    public void Start_Opens_The_Menu_After_Two_Seconds() throws Exception
    {
        long Started = System.currentTimeMillis();
        final Splash_Screen Splash = Launch();
        assertEquals(Splash.getColor(R.color.White_Color), Spinner_Color(Splash));

        Test_Image_Server.Wait_For(() -> Splash.isFinishing());
        // Measured in wall time from before the launch, so it passes only when real elapsed time,
        // not just the looper's idled clock, reaches 2000 ms.
        assertTrue(System.currentTimeMillis() - Started >= 2000);
        assertEquals(Next_Menu_Activity.class.getName(), shadowOf(Splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void No_Network_Warns_And_Stays() throws Exception
    {
        ConnectivityManager Connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is set before Launch so that the activity sees no network from its
        // first lifecycle call.
        shadowOf(Connectivity).setActiveNetworkInfo(null);
        final Splash_Screen Splash = Launch();

        // Waits up to ten seconds for any toast, since the toast may be posted after a delay.
        Test_Image_Server.Wait_For(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Internet Error", ShadowToast.getTextOfLatestToast());
        assertEquals(Splash.getColor(R.color.Warning_Color), Spinner_Color(Splash));
        assertFalse(Splash.isFinishing());
        assertNull(shadowOf(Splash).getNextStartedActivity());
        assertTrue(Splash.findViewById(R.id.Progress_Bar_View_Id).isShown());
    }

    @Test
    public void Back_During_The_Wait_Opens_Nothing() throws Exception
    {
        // Built without the launch intent, unlike Launch, then backed out and destroyed before any
        // wait can end.
        ActivityController<Splash_Screen> Controller = Robolectric.buildActivity(Splash_Screen.class).setup();
        Controller.get().onBackPressed();
        Controller.pause().stop().destroy();

        // Sleeps past the two-second wait in real time, then runs whatever the main looper still
        // holds, so a late start would be recorded before the null check.
        Thread.sleep(2500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(Controller.get()).getNextStartedActivity());
    }
}
