/*
 * Plain holder for one list entry: a path and display name, whether it is a single image file or
 * an album folder, a masked flag that picks the load style in AlbumAdapter, and a selected flag
 * set by the adapters and listeners.
 */
package global.gallerylock.multiimage;

public class MediaItem {
    public String path;
    public String name;
    public boolean isFile;
    public boolean selected;
    public boolean masked;

    public MediaItem(String path, boolean isFile, String name, boolean masked) {
        this.path = path;
        this.isFile = isFile;
        this.name = name;
        this.masked = masked;
    }

    public void setSelected(boolean selected){
        this.selected=selected;
    }

    public boolean isSelected(){
        return selected;
    }

}
