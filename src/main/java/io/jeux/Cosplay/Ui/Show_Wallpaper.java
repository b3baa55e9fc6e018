/*
 * Shows a swipeable pager of wallpapers passed in by the starting intent and offers actions on the
 * page in view: marking it as a favourite, opening it for cropping or zooming, downloading it to
 * external storage and sharing it as an image. Selected_Image is the shared cursor: the pager
 * listener moves it, and each action reads the link at that index of Wallpaper_Data. Favourites
 * are stored in default SharedPreferences as a count plus one numbered key per link; the in-memory
 * list is rebuilt from there before lookups and written back whole after each change. Downloads
 * and shares fetch the image on worker threads and report through toasts posted to the UI thread.
 * After Swipe_Show_Add page changes, a count that Firebase Remote Config can replace, a preloaded
 * interstitial ad is shown if ready, and another one loads when it closes.
 */
package io.jeux.Cosplay.Ui;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.valdesekamdem.library.mdtoast.MDToast;

import io.jeux.Cosplay.Adapter.Swipe_View_Pager;
import io.jeux.Cosplay.Data_Model.Wallpapers_Data_Model;
import io.jeux.Cosplay.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

public class Show_Wallpaper extends AppCompatActivity
{
    private ViewPager Wallpaper_Viewer;

    /**
     * Index into Wallpaper_Data of the page in view; the favourite, crop, zoom, download and share
     * actions all read the link at this index.
     */
    private int Selected_Image;
    private ImageView Favourite_Image_Button;
    /**
     * Tracks which heart icon is shown; Setting_Favourite can only turn it on, so callers reset it
     * before a recheck.
     */
    private Boolean Favourite_Selected = false;
    /**
     * Position of the current page's link in Favourite_Images, or -1 when that link is not a
     * favourite.
     */
    private int Image_Location;
    /**
     * Working copy of the stored favourites, rebuilt from preferences by Setting_Favourite and
     * again before each removal.
     */
    private ArrayList<Wallpapers_Data_Model> Favourite_Images = new ArrayList<>();

    private ArrayList<Wallpapers_Data_Model> Wallpaper_Data = new ArrayList<>();
    /**
     * Counts page selections since the last ad attempt; the opening page is not counted, because
     * the pager listener is attached after setCurrentItem.
     */
    private int Scrolled_Image_No = 0;
    private InterstitialAd interstitial;

    /**
     * Page changes between interstitial attempts; it stays 6 until Fetch_Data finishes, and also
     * when the remote value is missing or not an integer.
     */
    private int Swipe_Show_Add = 6;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show__wallpaper);

        // permitAll lifts the main-thread policy; Download_Image and Share_Image open their URL
        // connections on worker threads started from the click handlers.
        if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD)
        {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }


        //////////////////////////////////////////////////////////////////////////////
        ///////////// Initiating The Banner Add For Show Wallpaper Feature ///////////
        AdView mAdView = (AdView) findViewById(R.id.Banner_Ad_View_Show);
        // The request registers a test device id, so that device gets test ads instead of live
        // ones.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("F07E756032BBB6DE304B66A0E2A1426A").build();
        mAdView.loadAd(adRequest);
        //////////////////////////////////////////////////////////////////////////////


        Fetch_Data();

        // The page listener set up here calls Display_Add only after a swipe, and by then
        // Load_Add_In_Memory has created the interstitial.
        Initiating_Views();

        Load_Add_In_Memory();

        // Must come after Load_Add_In_Memory, because it uses interstitial; setAdListener keeps a
        // single listener, so this one replaces the empty one set there.
        Reload_New_Add();
    }

    //===============================================================================
    //###### Fetch the number of swipes between ads from the Firebase Remote Config ########
    private void Fetch_Data()
    {
        //firebase remote connfig.....
        final FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // Fetched values are served from the cache for up to an hour before the service is asked
        // again.
        long cacheExpiration = 3600; // 1 hour in seconds.

        // The fetch is asynchronous, and the listener is tied to this activity's lifecycle; until
        // it runs, swipes are counted against the default 6.
        mFirebaseRemoteConfig.fetch(cacheExpiration)

                .addOnCompleteListener(this, new OnCompleteListener<Void>()

                {
                    @Override
                    public void onComplete(@NonNull Task<Void> task)
                    {
                        if (task.isSuccessful())
                        {
                            // Activated first, so the value just fetched is the one read.
                            mFirebaseRemoteConfig.activateFetched();

                            // Example: a remote value of "4" shows an ad on every fourth page
                            // change; "0" or a negative value is never reached by the counter,
                            // which first reaches 1, so no ad shows; a non-number falls back to 6.
                            try
                            {
                                // This Will Fetch A Number , That Will Select Number Of Swipe To The Next Ad..
                                Swipe_Show_Add = Integer.parseInt(mFirebaseRemoteConfig.getString("No_Of_Scroll"));
                            }
                            catch (NumberFormatException e)
                            {
                                // If Remote Config Not Function Properly Then This Will be Selected As Backup...
                                Swipe_Show_Add = 6;
                            }
                        }
                        else
                        {
                            // If Remote Config Not Function Properly Then This Will be Selected As Backup...
                            Swipe_Show_Add = 6;
                        }
                    }
                });
    }
    //===============================================================================

    //===============================================================================
    //################ This function initialize and use the views of the screen #################
    private void Initiating_Views()
    {
        //################## Getting The Value from the passed Bundle  ##################
        Bundle Data_Bundle = getIntent().getExtras();

        // Without extras, Wallpaper_Data stays the empty list and Selected_Image stays 0.
        if (Data_Bundle != null)
        {
            // The caller passes the whole list so the pager can swipe across it, plus the position
            // to open on.
            Wallpaper_Data = Data_Bundle.getParcelableArrayList("Wallpaper_Data_List");
            Selected_Image = Data_Bundle.getInt("Selected_Image");
        }
        //###############################################################################

        Image_Location = -1;



        //############## Initialise the views of the activity ####################
        FloatingActionButton Share_Floating_Action_Button = (FloatingActionButton) findViewById(R.id.Share_Float_Id);
        FloatingActionButton Background_Floating_Action_Button = (FloatingActionButton) findViewById(R.id.Background_Float_Id);
        FloatingActionButton Pinch_Floating_Action_Button = (FloatingActionButton) findViewById(R.id.Pinch_Float_Id);
        FloatingActionButton Download_Floating_Action_Button = (FloatingActionButton) findViewById(R.id.Downlaod_Float_Id);

        Favourite_Image_Button = (ImageView) findViewById(R.id.Favourite_Button_Id);
        ImageView Back_Button = (ImageView) findViewById(R.id.Show_Image_Back_Button_Id);
        //#######################################################################

        //##################### Initialize The ViewPager ########################
        Wallpaper_Viewer = (ViewPager) findViewById(R.id.Wallpepr_Show_Page_View_Id);

        // The adapter gets the same list that the buttons index with Selected_Image, so page
        // positions and list indices match.
        Swipe_View_Pager Swipe_Adapter = new Swipe_View_Pager(this, Wallpaper_Data);

        Wallpaper_Viewer.setAdapter(Swipe_Adapter);


        // Set before the page listener is added below, so this jump is neither counted as a swipe
        // nor followed by Setting_Favourite from the listener; the call after this does that work.
        Wallpaper_Viewer.setCurrentItem(Selected_Image);
        //#######################################################################


        /// ================= This will Setting the favourite Button =================
        Setting_Favourite();
        //##########################################################################


        //######### This function close the Screen After Back Button Click #########
        Back_Button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        //#########################################################################

        //########## This function sets and unsets a  wallpaper to favourites ############
        Favourite_Image_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // Adding relies on Favourite_Images still holding the stored list from the last
                // Setting_Favourite; the link is appended and the whole list is saved.
                if (!Favourite_Selected)
                {
                    Favourite_Selected = true;

                    Favourite_Image_Button.setImageResource(R.drawable.ic_favorite_white);

                    Favourite_Images.add(new Wallpapers_Data_Model(Wallpaper_Data.get(Selected_Image).getImage_Link()));

                    Save_Array_Preference();

                } else
                {
                    Favourite_Selected = false;

                    Favourite_Image_Button.setImageResource(R.drawable.ic_favorite_border_white);

                    // Removing reloads from preferences first, so the index found matches the
                    // stored order.
                    Load_Favourite_Array();

                    Image_Location = Search_For_Favourite_Link();

                    // remove(int) deletes by position, here the first match returned by
                    // Search_For_Favourite_Link.
                    Favourite_Images.remove(Image_Location);

                    // Example: with A, B and C stored and B removed, the size becomes 2 and keys 0
                    // and 1 are rewritten as A and C; Image_Link_2 is left in place but lies past
                    // the size, so Load_Favourite_Array never reads it.
                    Save_Array_Preference();
                }
            }
        });
        //#######################################################################


        //############## This function Shares a wallpaper ######################
        Share_Floating_Action_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // This Condition Check That Permisson Is Granted Or Not.........
                if (checkIfAlreadyhavePermission())
                {
                    // The image is fetched on a worker thread, so a slow network doesn't freeze the screen.
                    new Thread()
                    {
                        @Override
                        public void run()
                        {
                            Share_Image();
                        }
                    }.start();
                }
                else
                {
                    // Both storage buttons use request code 1; on this path the click only asks
                    // for permission and does not start the share.
                    ActivityCompat.requestPermissions(Show_Wallpaper.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                }
            }
        });
        //###################################################################



        //############## This function opens the Crop Screen to set the wallpaper ######################
        Background_Floating_Action_Button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent Crop_Intent = new Intent(Show_Wallpaper.this, Crop_Image.class);

                // Only the current page's link is passed, under the key Image_Link.
                Crop_Intent.putExtra("Image_Link", Wallpaper_Data.get(Selected_Image).getImage_Link());

                startActivity(Crop_Intent);
            }
        });
        //#################################################################

        //################ This function to shows an image on full screen ###################
        Pinch_Floating_Action_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                Intent Pich_Intent = new Intent(Show_Wallpaper.this, Pich_Image.class);

                // Uses the same Image_Link key that Pich_Image reads from its extras.
                Pich_Intent.putExtra("Image_Link", Wallpaper_Data.get(Selected_Image).getImage_Link());

                startActivity(Pich_Intent);
            }
        });
        //#################################################################

        //###################### This function download a wallpaper #########################
        Download_Floating_Action_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // This Condition Check That Permisson Is Granted Or Not.........
                if (checkIfAlreadyhavePermission())
                {
                    // Download_Image does network and file work, so it runs off the UI thread and
                    // reports back through Show_Toast.
                    new Thread()
                    {
                        @Override
                        public void run()
                        {
                            Download_Image();
                        }
                    }.start();
                }
                else
                {
                    ActivityCompat.requestPermissions(Show_Wallpaper.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                }
            }
        });
        //#################################################################


        //#################### This function changes the image ###################
        Wallpaper_Viewer.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {

            }

            @Override
            public void onPageSelected(int position)
            {
                Scrolled_Image_No++;

                // Keeps the index used by the buttons in step with the page the pager now shows.
                Selected_Image = position;

                // Reset first because Setting_Favourite only ever sets the flag to true; without
                // this, a filled heart from the previous page would carry over.
                Favourite_Selected = false;

                Setting_Favourite();

                // Example with the default 6: the sixth selection calls Display_Add and sets the
                // counter back to 0; if no ad has loaded yet, nothing shows and counting still
                // starts over.
                if (Scrolled_Image_No==Swipe_Show_Add)
                {
                    Scrolled_Image_No=0;
                    Display_Add();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        //#################################################################
    }
    //===============================================================================

    //===============================================================================
    //########### This function using for Setting The Favourite Button logo ##################
    private void Setting_Favourite()
    {
        // Reloads from preferences on every call, so the icon reflects what is stored rather than
        // what an earlier page left in memory.
        Load_Favourite_Array();

        Image_Location = Search_For_Favourite_Link();

        // Only turns the flag on; a -1 result leaves it as the caller set it.
        if (Image_Location >= 0)
        {
            Favourite_Selected = true;
        }

        if (Favourite_Selected)
        {
            Favourite_Image_Button.setImageResource(R.drawable.ic_favorite_white);
        } else
        {
            Favourite_Image_Button.setImageResource(R.drawable.ic_favorite_border_white);
        }
    }
    //===============================================================================

    //===============================================================================
    //################### This function loads the shared preference array ##################
    private void Load_Favourite_Array()
    {
        SharedPreferences Shared_Prefs_Obj = PreferenceManager.getDefaultSharedPreferences(this);

        // Cleared first so that repeated loads don't add the same entries twice.
        Favourite_Images.clear();

        // A missing count reads as 0, which gives an empty list on first use.
        int size = Shared_Prefs_Obj.getInt("Favourite_Images_Size", 0);

        for (int i = 0; i < size; i++)
        {
            // A missing numbered key becomes a null link, which Search_For_Favourite_Link skips.
            Favourite_Images.add(new Wallpapers_Data_Model(Shared_Prefs_Obj.getString("Image_Link_" + i, null)));
        }
    }
    //===============================================================================

    //===============================================================================
    //#################### This function to get a favourite link of a wallpaper ###################
    private int Search_For_Favourite_Link()
    {
        Wallpapers_Data_Model Temp_Object;

        // Linear scan that returns the first matching position, so duplicate links resolve to the
        // earliest one.
        for (int i = 0; i < Favourite_Images.size(); i++)
        {
            Temp_Object = Favourite_Images.get(i);

            // The null check protects against empty stored entries; the right side is the current
            // page's link, read from Wallpaper_Data.
            if (Temp_Object.getImage_Link()!=null && Temp_Object.getImage_Link().equals(Wallpaper_Data.get(Selected_Image).getImage_Link()))
            {
                return i;
            }
        }

        return -1;
    }
    //===============================================================================

    //===============================================================================
    //################ This function to Save Array in Shared Preferences #####################
    private void Save_Array_Preference()
    {
        SharedPreferences Shared_Prefs_Obj = PreferenceManager.getDefaultSharedPreferences(this);

        SharedPreferences.Editor Prefs_Editor = Shared_Prefs_Obj.edit();

        // The count is what limits later loads, so entries past it are ignored even if they remain
        // stored.
        Prefs_Editor.putInt("Favourite_Images_Size", Favourite_Images.size());

        for (int i = 0; i < Favourite_Images.size(); i++)
        {
            Prefs_Editor.remove("Image_Link_" + i);

            Prefs_Editor.putString("Image_Link_" + i, Favourite_Images.get(i).getImage_Link());
        }

        // commit writes synchronously on the calling thread, here the UI thread, and returns once
        // the write is done.
        Prefs_Editor.commit();
    }
    //===============================================================================




    //====================================================================
    //############### This Function Download The Image To The Device ######
    private void Download_Image()
    {

        Bitmap bitmap = null;

        // Try To Initiate The Bitmap...
        try
        {
            // The download runs on the worker thread that the click handler starts.
            InputStream Image_Stream = new URL(Wallpaper_Data.get(Selected_Image).getImage_Link()).openConnection().getInputStream();
            // decodeStream returns null when the bytes are not a decodable image; the null check
            // below turns that into a failure toast.
            bitmap = BitmapFactory.decodeStream(Image_Stream);
            Image_Stream.close();

        }
        catch (IOException e)
        {
            // Network errors are only printed; bitmap stays null and the check below reports the
            // failure.
            System.out.println(e);
        }

        // No picture came (no network, a dead link or not an image): say so instead of saving.
        if (bitmap == null)
        {
            Show_Toast("Download Failed", MDToast.TYPE_ERROR);
            return;
        }

        FileOutputStream outputStream = null;

        File Whole_Storage_Path = Environment.getExternalStorageDirectory();
        File Download_Folder_Path = new File(Whole_Storage_Path.getAbsolutePath() + "/Wallpaper");

        // mkdirs returns false when the folder already exists; the result is ignored, and opening
        // the stream below catches a real failure.
        Download_Folder_Path.mkdirs();

        // The millisecond timestamp gives each download its own name, so repeated downloads of the
        // same image don't overwrite each other.
        String Image_Name = "Wallpaper_" + System.currentTimeMillis() + ".jpeg";

        File File_Name = new File(Download_Folder_Path, Image_Name);



        // try to create a new file which uses the Image Name and Download Path.......
        try
        {
            outputStream = new FileOutputStream(File_Name);
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
            Show_Toast("Download Failed", MDToast.TYPE_ERROR);
            return;
        }



        // Re-encodes the decoded image as JPEG at quality 100, the highest setting, rather than
        // copying the downloaded bytes.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);


        Show_Toast("Downloaded\nSuccessfully", MDToast.TYPE_SUCCESS);





        // The media scan makes the new file visible to gallery apps; its completion callback does
        // nothing.
        MediaScannerConnection.scanFile(this, new String[]{File_Name.toString()}, null,
                new MediaScannerConnection.OnScanCompletedListener() {

                    public void onScanCompleted(String path, Uri uri) {
                    }
                });

        try {
            // Flush and close come after compress, which writes the whole image into the open
            // stream.
            outputStream.flush();
            outputStream.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }
    //===============================================================================


    //===============================================================================
    //################ This function to share the wallpaper in the device #################
    private void Share_Image()
    {

        Bitmap bitmap = null;

        // Try To Initiate The Bitmap...
        try
        {
            InputStream Image_Stream = new URL(Wallpaper_Data.get(Selected_Image).getImage_Link()).openConnection().getInputStream();
            bitmap = BitmapFactory.decodeStream(Image_Stream);
            Image_Stream.close();

        }
        catch (IOException e)
        {
            System.out.println(e);
        }

        // No picture came (no network, a dead link or not an image): say so instead of saving.
        if (bitmap == null)
        {
            Show_Toast("Share Failed", MDToast.TYPE_ERROR);
            return;
        }

        FileOutputStream outputStream = null;

        File Whole_Storage_Path = Environment.getExternalStorageDirectory();
        // Fixed folder and file name: each share overwrites the previous Temp.jpeg.
        File Share_Folder_Path = new File(Whole_Storage_Path.getAbsolutePath() + "/Android/Wall&Temp");

        Share_Folder_Path.mkdirs();

        String Image_Name = "Temp"+".jpeg";

        File File_Name = new File(Share_Folder_Path, Image_Name);



        // try to create a new file which uses the Image Name and Download Path.......
        try
        {
            outputStream = new FileOutputStream(File_Name);
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
            Show_Toast("Share Failed", MDToast.TYPE_ERROR);
            return;
        }



        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);


        try {
            outputStream.flush();
            // Closed before the intent is built, so the receiving app reads a complete file.
            outputStream.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        // Uri.fromFile gives a file: URI, so the receiving app reads the image straight from this
        // path on external storage.
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(File_Name));
        // Runs on the worker thread that started Share_Image, right after the file is written.
        startActivity(Intent.createChooser(shareIntent, "Share via"));


    }
    //===============================================================================


    //===============================================================================
    //######## This function shows a toast on the UI thread, from any thread ########
    private void Show_Toast(final String Message, final int Type)
    {
        // Download_Image and Share_Image call this from worker threads; toasts must be shown on
        // the UI thread, so the toast is built inside the posted Runnable.
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                MDToast mdToast = MDToast.makeText(Show_Wallpaper.this, Message, MDToast.LENGTH_LONG, Type);
                mdToast.show();
            }
        });
    }
    //===============================================================================


    //########################################################################
    ////////////// Checking Dengarous Permission *Storage* Runtime ///////////
    private boolean checkIfAlreadyhavePermission()
    {
         // Below API 23, storage permission is granted at install, so only newer versions check at
         // runtime.
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            int result = checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

            if (result == PackageManager.PERMISSION_GRANTED)
            {
                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }
    //########################################################################

    void Load_Add_In_Memory()
    {
        // Uses the same test-device request as the banner.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("F07E756032BBB6DE304B66A0E2A1426A").build();
        //Load the adRequest.
        interstitial = new InterstitialAd(this);
        // The ad unit id comes from string resources; an InterstitialAd needs it set before
        // loadAd.
        interstitial.setAdUnitId(getResources().getString(R.string.Interstitial_ad_unit_id));
        interstitial.loadAd(adRequest);

        // This empty listener is replaced when onCreate calls Reload_New_Add right after.
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded()
            {

            }
        });
    }

    void Display_Add()   // Display The Interstitial Add If It Is Loaded..
    {
        // Shows the ad only if loading has finished; otherwise this turn is skipped, and the
        // caller has already restarted the count.
        if (interstitial.isLoaded())
        {
            interstitial.show();
        }
    }

    void Reload_New_Add() // Load New Interstitial Add After The Prvs Add Closed...
    {
        // Loading again on close reuses the same InterstitialAd object, so a later Display_Add can
        // find a fresh ad ready.
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed()
            {
                AdRequest adRequest = new AdRequest.Builder().addTestDevice("F07E756032BBB6DE304B66A0E2A1426A").build();
                interstitial.loadAd(adRequest);
            }
        });
    }
}
