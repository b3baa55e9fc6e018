/*
 * Checks that Crop_Image sets as wallpaper the centred, screen-shaped part of an image. Set_From
 * writes a half-red, half-green PNG to the cache folder and opens Crop_Image on its file URI. It
 * waits for the image to show, taps the set button and reads back the system wallpaper from
 * Robolectric's WallpaperManager shadow.
 */
package io.jeux.Cosplay.Ui;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.jeux.Cosplay.R;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Crop_Image_Test
{
    // Sets the wallpaper from an image whose first half is red and second half green, split
    // across its longer side, and gives the wallpaper set.
    private Bitmap Set_From(int Width, int Height) throws Exception
    {
        Bitmap Image = Bitmap.createBitmap(Width, Height, Bitmap.Config.ARGB_8888);
        Image.eraseColor(Color.RED);
        Canvas Half = new Canvas(Image);
        // Clips the canvas to the right half of a wide image or the bottom half of a tall one
        // before painting green.
        Half.clipRect(Width > Height ? Width / 2 : 0, Width > Height ? 0 : Height / 2, Width, Height);
        Half.drawColor(Color.GREEN);
        File Image_File = new File(RuntimeEnvironment.getApplication().getCacheDir(), Width + "x" + Height + ".png");
        FileOutputStream Out = new FileOutputStream(Image_File);
        Image.compress(Bitmap.CompressFormat.PNG, 100, Out);
        Out.close();

        Intent Crop_Intent = new Intent(RuntimeEnvironment.getApplication(), Crop_Image.class).putExtra("Image_Link", Uri.fromFile(Image_File).toString());
        final Crop_Image Crop = Robolectric.buildActivity(Crop_Image.class, Crop_Intent).setup().visible().get();
        // Set_Wallpaper reports an error until a bitmap is in the view, so the click must wait for
        // Picasso.
        Test_Image_Server.Wait_For(() -> ((ImageView) Crop.findViewById(R.id.Crop_Show)).getDrawable() != null);
        Crop.findViewById(R.id.Set_Wallpaper_Button_Id).performClick();
        return shadowOf(WallpaperManager.getInstance(Crop)).getBitmap(WallpaperManager.FLAG_SYSTEM);
    }

    @Test
    public void Crop_Takes_The_Centred_Screen_Shaped_Part_Of_Wide_And_Tall_Images() throws Exception
    {
        DisplayMetrics Screen = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();

        Bitmap Wide = Set_From(2000, 300);
        assertEquals(300, Wide.getHeight());
        // On a 1080x1920 screen, the full 2000 width would need 2000*1920/1080 = 3555 rows, more
        // than 300, so the height is held at 300 and the width becomes 300*1080/1920 = 168.
        assertEquals(300 * Screen.widthPixels / Screen.heightPixels, Wide.getWidth());
        // The crop is centred, so the colour change in the middle of the image falls in the middle
        // of the crop: red just before it, green from it on.
        assertEquals(Color.RED, Wide.getPixel(Wide.getWidth() / 2 - 1, 0));
        assertEquals(Color.GREEN, Wide.getPixel(Wide.getWidth() / 2, 0));

        Bitmap Tall = Set_From(300, 2000);
        assertEquals(300, Tall.getWidth());
        // Here the full width is kept; on a 1080x1920 screen that is 300*1920/1080 = 533 rows,
        // which fit within 2000.
        assertEquals(300 * Screen.heightPixels / Screen.widthPixels, Tall.getHeight());
        assertEquals(Color.RED, Tall.getPixel(0, Tall.getHeight() / 2 - 1));
        assertEquals(Color.GREEN, Tall.getPixel(0, Tall.getHeight() / 2));
    }
}
