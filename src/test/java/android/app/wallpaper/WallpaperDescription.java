// Stand-in for the host, not the app: Robolectric 4.18.1's WallpaperManager shadow names this
// Android 16 (API 36) type, which android-all 15 lacks, so WallpaperManager fails to load without it.
// The SDK 35 paths used here never call into it.
package android.app.wallpaper;

/**
 * It has no members, because nothing in these tests constructs it or calls into it.
 */
public final class WallpaperDescription {
}
