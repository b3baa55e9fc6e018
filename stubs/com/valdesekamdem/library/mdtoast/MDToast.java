package com.valdesekamdem.library.mdtoast;

import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for the MDToast library, which no registry here serves: a small replacement that shows
 * a plain Android Toast with the given text and duration; the type is kept but draws no icon.
 */
public class MDToast
{
    public static final int LENGTH_LONG = Toast.LENGTH_LONG;
    public static final int TYPE_SUCCESS = 1;
    public static final int TYPE_ERROR = 3;

    private final Toast Shown_Toast;

    private MDToast(Toast Shown_Toast)
    {
        this.Shown_Toast = Shown_Toast;
    }

    public static MDToast makeText(Context context, String Message, int Duration, int Type)
    {
        return new MDToast(Toast.makeText(context, Message, Duration));
    }

    public void show()
    {
        Shown_Toast.show();
    }
}
