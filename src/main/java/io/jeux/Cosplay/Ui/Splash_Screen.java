package io.jeux.Cosplay.Ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ProgressBar;

import com.valdesekamdem.library.mdtoast.MDToast;

import io.jeux.Cosplay.R;

/**
 * Waits 2 s, then opens Next_Menu_Activity if a network is connected; otherwise it tints the
 * spinner, shows an error toast and stays on this screen.
 */
public class Splash_Screen extends AppCompatActivity
{
    private ProgressBar progressBar;
    private Thread Splash_Thread;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity);

        Initiating_Views();
    }

    @Override
    protected void onDestroy()
    {
        // Leaving the screen (Back, or a rotation that recreates it) cancels the wait.
        Splash_Thread.interrupt();
        super.onDestroy();
    }


    //====================================================================================
    //################# This function Initiate the Views of the screen #################
    private void Initiating_Views()
    {
        progressBar = (ProgressBar) findViewById(R.id.Progress_Bar_View_Id);
        progressBar.setVisibility(View.VISIBLE);
        // LightingColorFilter multiplies by black (every channel times 0) and then adds
        // White_Color, so the spinner draws in exactly White_Color.
        progressBar.getIndeterminateDrawable().setColorFilter(new LightingColorFilter(Color.BLACK, getResources().getColor(R.color.White_Color)));

        Splash_Control();
    }
    //====================================================================================

    //====================================================================================
    //################ fuction tbat check if internet is avalible in the device #################
    private boolean Is_Internet_Available()
    {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

        if (connectivityManager != null)
        {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

            // isConnected means a network link is up, not that the internet is reachable; with no
            // active network the result is null and this returns false.
            return (networkInfo != null && networkInfo.isConnected());
        }

        return false;
    }
    //====================================================================================

    //===========================================================================================
    ////################### This function stop the screen according to the Situation #################
    private void Splash_Control()
    {
        // The wait runs on a background thread so the UI thread keeps animating the spinner.
        Splash_Thread = new Thread()
        {
            @Override
            public void run()
            {
                // Initialize the thread and Counting For the 2 Sec....
                try
                {
                    // wait needs this thread object's monitor; nothing calls notify, so it acts as
                    // a 2000 ms sleep that the interrupt from onDestroy ends early.
                    synchronized (this)
                    {
                        wait(2000);
                    }
                }

                // Exception Catcher Used If Thread Not Working Properly....
                catch (InterruptedException ex)
                {
                    // The screen was left: open nothing.......
                    return;
                }

                // Check If Internet is On or Off And Proceed The Further Process.....
                if (Is_Internet_Available())
                {
                    // This branch starts the next screen and finishes from the worker thread
                    // itself.
                    Intent Continue_Next_Work = new Intent(Splash_Screen.this,Next_Menu_Activity.class);

                    startActivity(Continue_Next_Work);

                    finish();
                }
                else
                {
                    // Views and toasts must be touched on the main thread, hence the post to the
                    // main looper.
                    new Handler(Looper.getMainLooper()).post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // Same filter as in Initiating_Views, now adding Warning_Color to mark
                            // the failure; no retry follows.
                            progressBar.getIndeterminateDrawable().setColorFilter(new LightingColorFilter(Color.BLACK, getResources().getColor(R.color.Warning_Color)));

                            MDToast mdToast = MDToast.makeText(Splash_Screen.this,"Internet Error",MDToast.LENGTH_LONG,MDToast.TYPE_ERROR);

                            mdToast.show();
                        }
                    });
                }
            }
        };

        Splash_Thread.start();
    }
    //===========================================================================================
}
