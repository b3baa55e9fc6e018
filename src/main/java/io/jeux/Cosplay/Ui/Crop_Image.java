package io.jeux.Cosplay.Ui;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.valdesekamdem.library.mdtoast.MDToast;

import io.jeux.Cosplay.R;

import java.io.IOException;

/**
 * Shows the image passed as the "Image_Link" extra and sets the device wallpaper from its largest
 * centred part that has the screen's shape.
 */
public class Crop_Image extends AppCompatActivity
{
    private ImageView Crop_Image_View;
    private String Image_Link;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop__image);

        Crop_Image_View = (ImageView) findViewById(R.id.Crop_Show);
        Button Set_Button = (Button) findViewById(R.id.Set_Wallpaper_Button_Id);

        //################## Getting The Value from the passed Bundle  ##################
        Bundle Data_Bundle = getIntent().getExtras();

        if (Data_Bundle != null)
        {
            Image_Link = Data_Bundle.getString("Image_Link");
        }
        //###############################################################################

        Set_Button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Set_Wallpaper();
            }
        });
    }

    //################################################################################
    ////////////////////// Asiining the image to the imageview ///////////////////////
    @Override
    protected void onStart()
    {
        super.onStart();
        Picasso.with(this).load(Image_Link).into(Crop_Image_View);
    }
    //################################################################################

    //====================================================================================
    //######## This function crops the shown image to the screen and sets it ###########
    private void Set_Wallpaper()
    {
        Drawable Shown_Image = Crop_Image_View.getDrawable();

        try
        {
            // Until Picasso has loaded the image there is nothing to set.
            if (!(Shown_Image instanceof BitmapDrawable))
            {
                throw new IOException("Image not loaded");
            }

            Bitmap Image = ((BitmapDrawable) Shown_Image).getBitmap();
            DisplayMetrics Screen = getResources().getDisplayMetrics();

            // The full width at the screen's ratio, or the full height where that is too tall.
            int Crop_Width = Image.getWidth();
            int Crop_Height = Crop_Width * Screen.heightPixels / Screen.widthPixels;

            if (Crop_Height > Image.getHeight())
            {
                Crop_Height = Image.getHeight();
                Crop_Width = Crop_Height * Screen.widthPixels / Screen.heightPixels;
            }

            Bitmap Cropped_Image = Bitmap.createBitmap(Image, (Image.getWidth() - Crop_Width) / 2, (Image.getHeight() - Crop_Height) / 2, Crop_Width, Crop_Height);

            WallpaperManager.getInstance(this).setBitmap(Cropped_Image);

            MDToast.makeText(this, "Wallpaper Set", MDToast.LENGTH_LONG, MDToast.TYPE_SUCCESS).show();
        }
        catch (IOException e)
        {
            MDToast.makeText(this, "Wallpaper Not Set", MDToast.LENGTH_LONG, MDToast.TYPE_ERROR).show();
        }
    }
    //====================================================================================
}
