package android.app.wallpaper;

/**
 * Test-only host stand-in: Robolectric 4.18.1's WallpaperManager shadow names this API 36 class,
 * which android-all 15 (SDK 35) lacks. It is empty; nothing of the app uses it.
 */
public class WallpaperDescription {
}
