package io.jeux.Cosplay.Ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import io.jeux.Cosplay.R;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Full-screen view of one image with pinch zoom; the image URL arrives as the "Image_Link" extra.
 */
public class Pich_Image extends AppCompatActivity
{
    private ImageView Pinch_Image_View;
    private String Image_Link;
    private PhotoViewAttacher mAttacher;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pich__image);


        // Initialize The ImageView.....
        Pinch_Image_View = (ImageView)findViewById(R.id.Pinch_Show);


        //////////////////////////////////////////////////////////////////////////////
        ///////////// Initiating The Banner Add For Pinch Feature ////////////////////
        AdView mAdView = (AdView) findViewById(R.id.Banner_Ad_View_Pinch);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("F0CF30FEED4B5B3D4C29EA6E6E6C85F6").build();
        mAdView.loadAd(adRequest);
        //////////////////////////////////////////////////////////////////////////////



        //################## Getting The Value from the passed Bundle  ##################
        Bundle Data_Bundle = getIntent().getExtras();

        if (Data_Bundle != null)
        {
            // Image_Link stays null when the activity starts without extras.
            Image_Link = Data_Bundle.getString("Image_Link");
        }
        //###############################################################################

        // The attacher wraps the ImageView before any image is loaded; update() asks it to
        // recompute its state for the view's current drawable, here and again once the image is in.
        mAttacher = new PhotoViewAttacher(Pinch_Image_View);
        mAttacher.update();

    }

    //################################################################################
    ////////////////////// Asiining the image to the imageview ///////////////////////
    @Override
    protected void onStart()
    {

        super.onStart();
        // Loading in onStart repeats the request each time the activity comes back to the
        // foreground; the error callback is empty, so a failed load leaves the view blank.
        Picasso.with(this)

                .load(Image_Link)

                .into(Pinch_Image_View, new Callback() {
                    @Override
                    public void onSuccess() {
                        mAttacher.update();
                    }

                    @Override
                    public void onError() {
                    }
                });
    }
    //################################################################################
}
