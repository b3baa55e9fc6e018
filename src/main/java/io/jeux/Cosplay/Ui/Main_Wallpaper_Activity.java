/*
 * Fills a list with one model per link from the Wallpaper_Links string array, then binds it to a
 * grid through an inline adapter whose positions are list indexes. Each cell is an ImageView that
 * Picasso fills from its link, and the adapter reuses cells the grid hands back. A tap starts
 * Show_Wallpaper with the whole list and the tapped position, so the viewer can page on from
 * there.
 */
package io.jeux.Cosplay.Ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import io.jeux.Cosplay.Data_Model.Wallpapers_Data_Model;
import io.jeux.Cosplay.R;

import java.util.ArrayList;

/**
 * The gallery: a grid of the wallpapers in the app's list of links; a tap opens Show_Wallpaper on
 * the tapped one.
 */
public class Main_Wallpaper_Activity extends AppCompatActivity
{
    /**
     * Filled once in onCreate and read by both the adapter and the tap handler; its order decides
     * what every position means.
     */
    private ArrayList<Wallpapers_Data_Model> Wallpaper_Data = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main__wallpaper_);

        // Array order is kept, so link k of the resource becomes grid position k.
        for (String Image_Link : getResources().getStringArray(R.array.Wallpaper_Links))
        {
            Wallpaper_Data.add(new Wallpapers_Data_Model(Image_Link));
        }

        // Runs after the list is full, so the adapter's first count is already right.
        Initiating_Views();
    }

    //====================================================================================
    //################# This function Initiate the Views of the screen #################
    private void Initiating_Views()
    {
        GridView Wallpaper_Grid = (GridView) findViewById(R.id.Wallpaper_Grid_View_Id);

        Wallpaper_Grid.setAdapter(new BaseAdapter()
        {
            @Override
            public int getCount()
            {
                return Wallpaper_Data.size();
            }

            @Override
            public Object getItem(int position)
            {
                return Wallpaper_Data.get(position);
            }

            @Override
            public long getItemId(int position)
            {
                // Positions make stable ids because the list is only added to in onCreate.
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent)
            {
                // A recycled cell keeps its view, and Picasso cancels its old load.
                ImageView Thumbnail = (ImageView) convertView;

                // Only a fresh cell gets layout params, all with full column width and the
                // Thumbnail_Height dimension, so every row has the same height.
                if (Thumbnail == null)
                {
                    Thumbnail = new ImageView(Main_Wallpaper_Activity.this);
                    Thumbnail.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.Thumbnail_Height)));
                    Thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }

                // Runs for fresh and recycled cells alike, so a reused view shows the link of its
                // new position.
                Picasso.with(Main_Wallpaper_Activity.this).load(Wallpaper_Data.get(position).getImage_Link()).into(Thumbnail);

                return Thumbnail;
            }
        });

        Wallpaper_Grid.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                Intent Show_Intent = new Intent(Main_Wallpaper_Activity.this, Show_Wallpaper.class);

                // The two keys that Show_Wallpaper reads.
                Show_Intent.putParcelableArrayListExtra("Wallpaper_Data_List", Wallpaper_Data);
                // Position is the list index, so the viewer opens on the tapped wallpaper; tapping
                // the second cell sends 1.
                Show_Intent.putExtra("Selected_Image", position);

                startActivity(Show_Intent);
            }
        });
    }
    //====================================================================================
}
