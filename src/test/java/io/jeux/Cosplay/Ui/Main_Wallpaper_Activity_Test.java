/*
 * Walks from the menu's gallery button into the gallery and from there into the viewer, checking
 * each intent on the way.
 */
package io.jeux.Cosplay.Ui;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import io.jeux.Cosplay.Data_Model.Wallpapers_Data_Model;
import io.jeux.Cosplay.R;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Main_Wallpaper_Activity_Test
{
    @ClassRule
    public static Test_Image_Server Server = new Test_Image_Server();

    @Test
    public void Gallery_Shows_The_Links_And_Opens_The_Tapped_One() throws Exception
    {
        Next_Menu_Activity Menu = Robolectric.setupActivity(Next_Menu_Activity.class);
        Menu.findViewById(R.id.Gallery_Button_Id).performClick();
        // Starting the gallery from the intent the menu sent checks that the button targets this
        // activity.
        Main_Wallpaper_Activity Gallery = Robolectric.buildActivity(Main_Wallpaper_Activity.class, shadowOf(Menu).getNextStartedActivity()).setup().visible().get();

        final GridView Grid = (GridView) Gallery.findViewById(R.id.Wallpaper_Grid_View_Id);
        String[] Links = Gallery.getResources().getStringArray(R.array.Wallpaper_Links);
        // The grid has one cell per link in the resource array.
        assertEquals(Links.length, Grid.getCount());
        // Waits until every link has a cell and the last cell has its image, so the grid is laid
        // out before it is tapped.
        Test_Image_Server.Wait_For(() -> Grid.getChildCount() == Links.length
                && ((ImageView) Grid.getChildAt(Links.length - 1)).getDrawable() != null);

        // Tapping position 1 must send 1 as Selected_Image along with the full list, whose fourth
        // link is checked against the resource.
        Grid.performItemClick(Grid.getChildAt(1), 1, 1);
        Intent Show_Intent = shadowOf(Gallery).getNextStartedActivity();
        assertEquals(Show_Wallpaper.class.getName(), Show_Intent.getComponent().getClassName());
        assertEquals(1, Show_Intent.getIntExtra("Selected_Image", -1));
        ArrayList<Wallpapers_Data_Model> Sent = Show_Intent.getParcelableArrayListExtra("Wallpaper_Data_List");
        assertEquals(Links.length, Sent.size());
        assertEquals(Links[3], Sent.get(3).getImage_Link());

        Show_Wallpaper Viewer = Robolectric.buildActivity(Show_Wallpaper.class, Show_Intent).setup().get();
        // The viewer built from that same intent opens its pager on the tapped page.
        assertEquals(1, ((ViewPager) Viewer.findViewById(R.id.Wallpepr_Show_Page_View_Id)).getCurrentItem());
    }
}
