package global.gallerylock.multiimage;

/**
 * For an album, path is the folder and name is the folder name; for a photo, path is the file and
 * name is the file name.
 */
public class MediaItem {
    public String path;
    public String name;
    public boolean isPhoto;
    public boolean selected;
    public boolean cropToFill;

    public MediaItem(String path, boolean isPhoto, String name, boolean cropToFill) {
        this.path = path;
        this.isPhoto = isPhoto;
        this.name = name;
        this.cropToFill = cropToFill;
    }

    public void setSelected(boolean selected){
        this.selected=selected;
    }

    public boolean isSelected(){
        return selected;
    }

}
