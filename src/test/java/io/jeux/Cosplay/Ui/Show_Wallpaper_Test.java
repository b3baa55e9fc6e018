/*
 * Drives Show_Wallpaper through Robolectric with four links under Test_Image_Server.Link_Start,
 * the last one named Missing.png. It checks paging, the heart's favourites in the default
 * SharedPreferences, download and share behind the storage permission, their failure toasts, the
 * wallpaper and zoom buttons, and the ad logs. Open builds the intent the gallery sends. Helpers
 * read the pager's children, the heart's drawable resource, the next started activity and counts
 * of "Ads" log lines. Several tests rely on the image server rule, the stub wallpapers' colours
 * and the Remote Config values in the test resources.
 */
package io.jeux.Cosplay.Ui;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.squareup.picasso.Picasso;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import io.jeux.Cosplay.Data_Model.Wallpapers_Data_Model;
import io.jeux.Cosplay.R;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Show_Wallpaper_Test
{
    /**
     * Index 3 is used by the failure test, where download and share must both report failure.
     */
    private static final String[] Links = {Test_Image_Server.Link_Start + "Wallpaper_1.png", Test_Image_Server.Link_Start + "Wallpaper_2.png", Test_Image_Server.Link_Start + "Wallpaper_3.png", Test_Image_Server.Link_Start + "Missing.png"};

    @ClassRule
    public static Test_Image_Server Server = new Test_Image_Server();

    // Starts the viewer as the gallery does, and lets Remote Config's answer arrive.
    private Show_Wallpaper Open(int Selected_Image)
    {
        // Sends the same two extras as the gallery: the parcelable list and the start position.
        ArrayList<Wallpapers_Data_Model> Wallpaper_Data = new ArrayList<>();
        for (String Link : Links)
        {
            Wallpaper_Data.add(new Wallpapers_Data_Model(Link));
        }
        Intent Show_Intent = new Intent(RuntimeEnvironment.getApplication(), Show_Wallpaper.class);
        Show_Intent.putParcelableArrayListExtra("Wallpaper_Data_List", Wallpaper_Data);
        Show_Intent.putExtra("Selected_Image", Selected_Image);
        Show_Wallpaper Viewer = Robolectric.buildActivity(Show_Wallpaper.class, Show_Intent).setup().visible().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return Viewer;
    }

    private static ViewPager Pager(Activity Viewer)
    {
        return (ViewPager) Viewer.findViewById(R.id.Wallpepr_Show_Page_View_Id);
    }

    private static Bitmap Shown(ImageView View)
    {
        // Null until a bitmap has been set, which is how the tests tell a loaded page from an
        // empty one.
        return View.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) View.getDrawable()).getBitmap() : null;
    }

    // The colour of each wallpaper in stubs/wallpapers.
    private static final int[] Colors = {0xFFC62828, 0xFF2E7D32, 0xFF1565C0};

    private static boolean Page_Shows(ViewPager Pager, int Color)
    {
        // The pager keeps neighbouring pages as children too, and a child's index need not equal
        // its page index, so every child is checked.
        for (int i = 0; i < Pager.getChildCount(); i++)
        {
            Bitmap Image = Shown((ImageView) Pager.getChildAt(i));
            if (Image != null && Image.getPixel(0, 0) == Color)
            {
                return true;
            }
        }
        return false;
    }

    private static int Favourite_Icon(Activity Viewer)
    {
        // Robolectric records which drawable resource built the heart image, so the test compares
        // resource ids rather than bitmaps.
        return shadowOf(((ImageView) Viewer.findViewById(R.id.Favourite_Button_Id)).getDrawable()).getCreatedFromResId();
    }

    private static Intent Click(Activity Viewer, int Button_Id)
    {
        Viewer.findViewById(Button_Id).performClick();
        // Takes the intent the click started, or null if it started none.
        return shadowOf(Viewer).getNextStartedActivity();
    }

    @Test
    public void Viewer_Opens_On_The_Tapped_Wallpaper_And_Swipes() throws Exception
    {
        final Show_Wallpaper Viewer = Open(2);
        // Selected_Image picks the pager's first page.
        assertEquals(2, Pager(Viewer).getCurrentItem());
        Test_Image_Server.Wait_For(() -> Page_Shows(Pager(Viewer), Colors[2]));

        Pager(Viewer).setCurrentItem(0);
        Test_Image_Server.Wait_For(() -> Page_Shows(Pager(Viewer), Colors[0]));
        // The zoom button passes the link of the current page, so after the swipe to page 0 it
        // sends Links[0].
        assertEquals(Links[0], Click(Viewer, R.id.Pinch_Float_Id).getStringExtra("Image_Link"));

        Viewer.findViewById(R.id.Show_Image_Back_Button_Id).performClick();
        assertTrue(Viewer.isFinishing());
    }

    @Test
    public void Heart_Toggles_The_Favourite_On_Every_Page()
    {
        SharedPreferences Prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        Show_Wallpaper Viewer = Open(0);
        // With no favourite stored, the heart is the outline.
        assertEquals(R.drawable.ic_favorite_border_white, Favourite_Icon(Viewer));

        Viewer.findViewById(R.id.Favourite_Button_Id).performClick();
        // Favourites are stored as a count plus the keys Image_Link_0 up to count minus one.
        assertEquals(1, Prefs.getInt("Favourite_Images_Size", 0));
        assertEquals(Links[0], Prefs.getString("Image_Link_0", null));
        assertEquals(R.drawable.ic_favorite_white, Favourite_Icon(Viewer));
        Pager(Viewer).setCurrentItem(1);
        // The icon follows the current page: page 1 is not a favourite, while page 0 still is.
        assertEquals(R.drawable.ic_favorite_border_white, Favourite_Icon(Viewer));
        Pager(Viewer).setCurrentItem(0);
        assertEquals(R.drawable.ic_favorite_white, Favourite_Icon(Viewer));

        // A new viewer reads the stored favourite, so the state outlives the activity; a second
        // tap then removes it and sets the count to 0.
        Viewer = Open(0);
        assertEquals(R.drawable.ic_favorite_white, Favourite_Icon(Viewer));
        Viewer.findViewById(R.id.Favourite_Button_Id).performClick();
        assertEquals(0, Prefs.getInt("Favourite_Images_Size", -1));
        assertEquals(R.drawable.ic_favorite_border_white, Favourite_Icon(Viewer));
    }

    @Test
    public void Heart_Removes_Only_That_Link_Among_Several()
    {
        SharedPreferences Prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // Seeds three favourites directly in the stored format.
        Prefs.edit().putInt("Favourite_Images_Size", 3).putString("Image_Link_0", Links[0]).putString("Image_Link_1", Links[1]).putString("Image_Link_2", Links[2]).commit();

        // Removing page 1's link shifts the later entry down, so index 1 then holds Links[2] and
        // the count drops to 2.
        Open(1).findViewById(R.id.Favourite_Button_Id).performClick();
        assertEquals(2, Prefs.getInt("Favourite_Images_Size", 0));
        assertEquals(Links[0], Prefs.getString("Image_Link_0", null));
        assertEquals(Links[2], Prefs.getString("Image_Link_1", null));
    }

    // Taps the button without the storage permission, checks that it asks for it, then grants it.
    private static void Ask_For_Storage_Then_Grant(Activity Viewer, int Button_Id)
    {
        Viewer.findViewById(Button_Id).performClick();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, shadowOf(Viewer).getLastRequestedPermission().requestedPermissions);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Drops anything started before the grant, so the test sees only later intents.
        shadowOf(Viewer).clearNextStartedActivities();
    }

    @Test
    public void Download_Saves_The_Page_Only_With_Permission() throws Exception
    {
        File Folder = new File(Environment.getExternalStorageDirectory(), "Wallpaper");
        Show_Wallpaper Viewer = Open(1);
        Ask_For_Storage_Then_Grant(Viewer, R.id.Downlaod_Float_Id);
        // The first tap, made without the permission, must not create the folder.
        assertFalse(Folder.exists());

        Viewer.findViewById(R.id.Downlaod_Float_Id).performClick();
        // The click returns at once; the image is fetched on a worker thread.
        assertNull(ShadowToast.getLatestToast());
        // The test waits for both the toast and the media scan, since the save finishes on another
        // thread.
        Test_Image_Server.Wait_For(() -> ShadowToast.getLatestToast() != null && !ShadowMediaScannerConnection.getSavedPaths().isEmpty());
        File[] Saved = Folder.listFiles();
        assertEquals(1, Saved.length);
        // Exactly one file is expected, named Wallpaper_ followed by digits and .jpeg.
        assertTrue(Saved[0].getName().matches("Wallpaper_\\d+\\.jpeg"));
        int Pixel = BitmapFactory.decodeStream(new FileInputStream(Saved[0])).getPixel(5, 5);
        // The check is loose because JPEG compression changes exact pixel values; it only asks
        // that green dominates.
        assertTrue(Color.green(Pixel) > 2 * Color.red(Pixel) && Color.green(Pixel) > Color.blue(Pixel));
        assertEquals("Downloaded\nSuccessfully", ShadowToast.getTextOfLatestToast());
        // The saved path must also reach the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(Saved[0].getPath()));
    }

    @Test
    public void Share_Sends_The_Page_Only_With_Permission() throws Exception
    {
        File Temp = new File(Environment.getExternalStorageDirectory(), "Android/Wall&Temp/Temp.jpeg");
        Show_Wallpaper Viewer = Open(2);
        Ask_For_Storage_Then_Grant(Viewer, R.id.Share_Float_Id);
        // As with download, the tap made before the grant writes nothing.
        assertFalse(Temp.exists());

        Viewer.findViewById(R.id.Share_Float_Id).performClick();
        // The chooser may start after the click returns, so the test waits for it.
        Test_Image_Server.Wait_For(() -> shadowOf(Viewer).peekNextStartedActivity() != null);
        Intent Chooser = shadowOf(Viewer).getNextStartedActivity();
        assertEquals("Share via", Chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent Share = Chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", Share.getType());
        // The shared stream is the file URI of the fixed temp file, and that file must not be
        // empty.
        assertEquals(Uri.fromFile(Temp), Share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(Temp.length() > 0);
    }

    private static String Toast_After_Click(Activity Viewer, int Button_Id) throws Exception
    {
        // Clears old toasts so the wait below sees only this click's toast.
        ShadowToast.reset();
        Viewer.findViewById(Button_Id).performClick();
        Test_Image_Server.Wait_For(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void Download_And_Share_Report_A_Failure() throws Exception
    {
        File Storage = Environment.getExternalStorageDirectory();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Show_Wallpaper Viewer = Open(3);
        // Page 3 is the Missing.png link, and both actions must report failure.
        assertEquals("Download Failed", Toast_After_Click(Viewer, R.id.Downlaod_Float_Id));
        assertEquals("Share Failed", Toast_After_Click(Viewer, R.id.Share_Float_Id));

        // A file where the download folder goes, and a folder where the shared file goes.
        Pager(Viewer).setCurrentItem(0);
        assertTrue(new File(Storage, "Wallpaper").createNewFile());
        assertTrue(new File(Storage, "Android/Wall&Temp/Temp.jpeg").mkdirs());
        assertEquals("Download Failed", Toast_After_Click(Viewer, R.id.Downlaod_Float_Id));
        assertEquals("Share Failed", Toast_After_Click(Viewer, R.id.Share_Float_Id));
        // No chooser is started when sharing fails.
        assertNull(shadowOf(Viewer).getNextStartedActivity());
    }

    @Test
    public void Background_Button_Sets_The_Page_As_Wallpaper() throws Exception
    {
        Show_Wallpaper Viewer = Open(0);
        Pager(Viewer).setCurrentItem(1);
        // The wallpaper button opens Crop_Image with the current page's link, here page 1's.
        Intent Crop_Intent = Click(Viewer, R.id.Background_Float_Id);
        assertEquals(Crop_Image.class.getName(), Crop_Intent.getComponent().getClassName());
        assertEquals(Links[1], Crop_Intent.getStringExtra("Image_Link"));

        final Crop_Image Crop = Robolectric.buildActivity(Crop_Image.class, Crop_Intent).setup().visible().get();
        // Crop_Image refuses to set a wallpaper until its view holds a bitmap.
        Test_Image_Server.Wait_For(() -> Shown((ImageView) Crop.findViewById(R.id.Crop_Show)) != null);
        Crop.findViewById(R.id.Set_Wallpaper_Button_Id).performClick();

        Bitmap Wallpaper = shadowOf(WallpaperManager.getInstance(Crop)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        DisplayMetrics Screen = Crop.getResources().getDisplayMetrics();
        // The result is 360 pixels wide, has the screen's ratio and shows page 1's colour at its
        // corner, so it came from that page's image.
        assertEquals(360, Wallpaper.getWidth());
        assertEquals(360 * Screen.heightPixels / Screen.widthPixels, Wallpaper.getHeight());
        assertEquals(Colors[1], Wallpaper.getPixel(0, 0));
        assertEquals("Wallpaper Set", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void Pinch_Button_Opens_The_Zoom_Screen() throws Exception
    {
        final Show_Wallpaper Viewer = Open(2);
        Test_Image_Server.Wait_For(() -> Page_Shows(Pager(Viewer), Colors[2]));
        Intent Pich_Intent = Click(Viewer, R.id.Pinch_Float_Id);
        // Out of Picasso's memory cache, the picture arrives after the zoom screen's first layout.
        Picasso.with(RuntimeEnvironment.getApplication()).invalidate(Links[2]);
        final Pich_Image Pinch = Robolectric.buildActivity(Pich_Image.class, Pich_Intent).setup().visible().get();
        final ImageView Pinch_Show = (ImageView) Pinch.findViewById(R.id.Pinch_Show);

        Test_Image_Server.Wait_For(() -> Shown(Pinch_Show) != null);
        assertEquals(Colors[2], Shown(Pinch_Show).getPixel(0, 0));
        assertEquals(ImageView.ScaleType.MATRIX, Pinch_Show.getScaleType());
        // The zoom starts from the loaded picture fitted to the view.
        RectF Picture = new RectF(0, 0, Pinch_Show.getDrawable().getIntrinsicWidth(), Pinch_Show.getDrawable().getIntrinsicHeight());
        Pinch_Show.getImageMatrix().mapRect(Picture);
        // Mapping the drawable's bounds through the image matrix gives the picture's shown size;
        // its larger ratio to the view is 1, so the picture fills the view along one side.
        assertEquals(1, Math.max(Picture.width() / Pinch_Show.getWidth(), Picture.height() / Pinch_Show.getHeight()), 0.01);
        // The two screens opened in this test log two banner loads between them.
        assertEquals(2, Ad_Logs("Banner ad loaded"));
    }

    private static int Ad_Logs(String Text)
    {
        int Count = 0;
        for (ShadowLog.LogItem Item : ShadowLog.getLogsForTag("Ads"))
        {
            // Counts lines under the "Ads" tag whose message starts with the text, so messages
            // with extra detail still count.
            Count += Item.msg.startsWith(Text) ? 1 : 0;
        }
        return Count;
    }

    // Swipes back and forth and says after which swipes an interstitial showed.
    private static String Swipes_With_Ads(Show_Wallpaper Viewer, int Swipes)
    {
        StringBuilder Shown_After = new StringBuilder();
        for (int i = 1; i <= Swipes; i++)
        {
            int Before = Ad_Logs("Interstitial ad shown");
            // i % 2 alternates pages 1, 0, 1 and so on, so every step from the start page 0 is a
            // real page change.
            Pager(Viewer).setCurrentItem(i % 2);
            // Records i when the shown count rose during this swipe; "4 8" means ads showed after
            // swipes 4 and 8.
            Shown_After.append(Ad_Logs("Interstitial ad shown") > Before ? i + " " : "");
        }
        return Shown_After.toString().trim();
    }

    @Test
    public void Interstitial_Shows_Every_No_Of_Scroll_Swipes_And_Reloads()
    {
        Show_Wallpaper Viewer = Open(0);
        assertEquals(1, Ad_Logs("Banner ad loaded"));
        // With the test resources' config, an interstitial shows every fourth swipe, so nine
        // swipes give shows after swipes 4 and 8.
        assertEquals("4 8", Swipes_With_Ads(Viewer, 9));
        // Three loads are expected: the first, plus one reload after each of the two shows.
        assertEquals(3, Ad_Logs("Interstitial ad loaded"));
    }

    @Test
    public void Swipes_Per_Ad_Fall_Back_To_Six() throws Exception
    {
        // The Remote Config values for tests come from this properties file beside
        // FirebaseRemoteConfig's class; its bytes are saved so the finally block can restore them.
        Path Console = Paths.get(FirebaseRemoteConfig.class.getResource("Remote_Config_Console.properties").toURI());
        byte[] Console_Values = Files.readAllBytes(Console);
        try
        {
            Files.write(Console, "No_Of_Scroll=six".getBytes());
            // A value that is not a number falls back to an interstitial every sixth swipe, so
            // seven swipes show one only after swipe 6.
            assertEquals("6", Swipes_With_Ads(Open(0), 7));

            Files.delete(Console);
            // With the file gone, the same fallback of six applies.
            assertEquals("6", Swipes_With_Ads(Open(0), 7));
        }
        finally
        {
            // Restores the original file even if an assertion failed, so later tests see the usual
            // config.
            Files.write(Console, Console_Values);
        }
    }
}
