/*
 * Process-wide mutable static settings: paths, screen dimensions, thumbnail sizes and integer type
 * codes. Fields without initializers start as null, 0 or false until something assigns them.
 */
package global.gallerylock.config;

public class Config {
    public static String lockerPath;
    public static String currentDir;
    public static String restorePath;
    public static int screenHeight;
    public static boolean isAdFreeAvailable;
    public static int thumbSize = 120;
    public static int screenWidth;
    public static int largeThumbSize;
    public static int folderType = 4;
    public static int imageType = 2;
    public static int videoType = 3;
    public static int textType = 1;
}
