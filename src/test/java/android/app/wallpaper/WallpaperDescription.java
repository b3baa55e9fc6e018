package android.app.wallpaper;

// Robolectric 4.18.1's ShadowWallpaperManager names this SDK 36 class in a method signature, and
// SDK 35 lacks it, so WallpaperManager can't load in tests without this empty class.
public final class WallpaperDescription
{
}
