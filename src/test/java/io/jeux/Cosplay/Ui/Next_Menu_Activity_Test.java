/*
 * Clicks the menu's back, gallery and share buttons in Robolectric and checks what the activity
 * then does: whether it finishes, and which intent it starts.
 */
package io.jeux.Cosplay.Ui;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import io.jeux.Cosplay.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Next_Menu_Activity_Test
{
    @Test
    public void Back_Closes_And_Gallery_Opens_The_Gallery()
    {
        Next_Menu_Activity Menu = Robolectric.setupActivity(Next_Menu_Activity.class);
        Menu.findViewById(R.id.Back_Button_Id).performClick();
        assertTrue(Menu.isFinishing());

        // A fresh menu is needed, since the first one is already finishing.
        Menu = Robolectric.setupActivity(Next_Menu_Activity.class);
        Menu.findViewById(R.id.Gallery_Button_Id).performClick();
        assertEquals(Main_Wallpaper_Activity.class.getName(), shadowOf(Menu).getNextStartedActivity().getComponent().getClassName());
        // Gallery both starts Main_Wallpaper_Activity and finishes the menu, so going back from
        // the gallery does not return here.
        assertTrue(Menu.isFinishing());
    }

    @Test
    public void Share_Sends_The_App_Text_Through_A_Chooser()
    {
        Next_Menu_Activity Menu = Robolectric.setupActivity(Next_Menu_Activity.class);
        Menu.findViewById(R.id.Float_Button_Id).performClick();

        Intent Chooser = shadowOf(Menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, Chooser.getAction());
        assertEquals("Share using?", Chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The share intent sits inside the chooser as its EXTRA_INTENT, so its action, type and
        // text are read from there.
        Intent Share = Chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, Share.getAction());
        assertEquals("text/plain", Share.getType());
        assertTrue(Share.getStringExtra(Intent.EXTRA_TEXT).contains("Wallpaper App"));
    }
}
