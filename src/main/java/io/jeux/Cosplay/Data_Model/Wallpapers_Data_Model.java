/*
 * Wraps one image link so the wallpaper list can pass between activities. writeToParcel writes the
 * link as a single string, and CREATOR rebuilds the object by reading that string back.
 */
package io.jeux.Cosplay.Data_Model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One wallpaper, known by its image link; Parcelable so the list travels in the intent as
 * "Wallpaper_Data_List".
 */
public class Wallpapers_Data_Model implements Parcelable
{
    private String Image_Link;

    public Wallpapers_Data_Model(String Image_Link)
    {
        this.Image_Link = Image_Link;
    }

    public String getImage_Link()
    {
        return Image_Link;
    }

    //====================================================================================
    //################# Writing And Reading The Link Through A Parcel #################
    @Override
    public void writeToParcel(Parcel Out_Parcel, int Flags)
    {
        // Fields are read back in the order they were written, so a new field must be written here
        // and read in createFromParcel at the same place.
        Out_Parcel.writeString(Image_Link);
    }

    @Override
    public int describeContents()
    {
        // The parcel holds no file descriptors, so no special contents flag is set.
        return 0;
    }

    public static final Parcelable.Creator<Wallpapers_Data_Model> CREATOR = new Parcelable.Creator<Wallpapers_Data_Model>()
    {
        @Override
        public Wallpapers_Data_Model createFromParcel(Parcel In_Parcel)
        {
            return new Wallpapers_Data_Model(In_Parcel.readString());
        }

        @Override
        public Wallpapers_Data_Model[] newArray(int Size)
        {
            return new Wallpapers_Data_Model[Size];
        }
    };
    //====================================================================================
}
