/*
 * Serves as a menu screen with three actions: the back image closes the screen, the gallery text
 * opens Main_Wallpaper_Activity and leaves this screen behind, and the floating button offers a
 * plain-text share through the system chooser. onCreate sets the layout before Initiating_Views
 * looks up the buttons, because findViewById only finds views once the content view is in place.
 */
package io.jeux.Cosplay.Ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.getbase.floatingactionbutton.FloatingActionButton;

import io.jeux.Cosplay.R;

// This Activity Contains The Back, Gallery And Share Buttons........
public class Next_Menu_Activity extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_next__menu_);

        // Must follow setContentView; before it, the lookups return null and setting the listeners
        // would fail.
        Initiating_Views();
    }

    //====================================================================================
    //################# This function Initiate the Views of the screen #################
    private void Initiating_Views()
    {
        ImageView Back_Button = (ImageView) findViewById(R.id.Back_Button_Id);

        TextView Gallery_Button = (TextView) findViewById(R.id.Gallery_Button_Id);

        FloatingActionButton Share_Button = (FloatingActionButton) findViewById(R.id.Float_Button_Id);


        Back_Button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // finish closes this screen and returns to whatever screen started it.
                finish();
            }
        });

        Gallery_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                Intent Next_Action = new Intent(Next_Menu_Activity.this,Main_Wallpaper_Activity.class);
                startActivity(Next_Action);
                // Finishing right after startActivity takes this menu off the back stack, so Back
                // from the gallery does not return here.
                finish();
            }
        });

        Share_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Share_Intent_Launch();
            }
        });
    }
    //====================================================================================

    //####################################################################################
    //############### This function Start an Intent for Sharing Application ###############
    private void Share_Intent_Launch()
    {
        String Applink_Url = " Wallpaper App \n Link :\n "+"https://play.google.com/store/apps/details?id=\n\n";


        Intent Share_Intent = new Intent(android.content.Intent.ACTION_SEND);
        Share_Intent.putExtra(Intent.EXTRA_SUBJECT, " Wallpaper App ");
        // The text/plain type limits the chooser to apps that accept text sent by ACTION_SEND.
        Share_Intent.setType("text/plain");
        Share_Intent.putExtra(android.content.Intent.EXTRA_TEXT, Applink_Url);
        // createChooser makes the system show the list of apps on every share, instead of reusing
        // one default app.
        startActivity(Intent.createChooser(Share_Intent, "Share using?"));
    }
    //####################################################################################
}
