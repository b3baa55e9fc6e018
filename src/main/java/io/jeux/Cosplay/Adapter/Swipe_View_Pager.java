/*
 * Turns a list of wallpaper links into pager pages. instantiateItem builds a centre-cropped
 * ImageView, has Picasso load the link at that position into it, adds it to the container and
 * returns the view itself as the page key. isViewFromObject matches that key by identity, and
 * destroyItem removes the same view again.
 */
package io.jeux.Cosplay.Adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import io.jeux.Cosplay.Data_Model.Wallpapers_Data_Model;

import java.util.ArrayList;

// This Adapter Gives The Pager One Page For Each Wallpaper........
public class Swipe_View_Pager extends PagerAdapter
{
    private Context context;
    /**
     * Held by reference, not copied; page n shows element n of this list.
     */
    private ArrayList<Wallpapers_Data_Model> Wallpaper_Data;

    public Swipe_View_Pager(Context context, ArrayList<Wallpapers_Data_Model> Wallpaper_Data)
    {
        this.context = context;
        this.Wallpaper_Data = Wallpaper_Data;
    }

    @Override
    public int getCount()
    {
        // An empty list gives the pager no pages.
        return Wallpaper_Data.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        return view == object;
    }

    //====================================================================================
    //############ This function makes the page and loads its wallpaper ################
    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        ImageView Wallpaper_Page = new ImageView(context);
        Wallpaper_Page.setScaleType(ImageView.ScaleType.CENTER_CROP);

        Picasso.with(context).load(Wallpaper_Data.get(position).getImage_Link()).into(Wallpaper_Page);

        // The view must be in the container before the pager uses the returned key.
        container.addView(Wallpaper_Page);

        return Wallpaper_Page;
    }
    //====================================================================================

    //====================================================================================
    //############ This function removes a page the pager no longer keeps ################
    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        // The key is the ImageView from instantiateItem, so this cast holds.
        container.removeView((View) object);
    }
    //====================================================================================
}
