package global.gallerylock.calculator;

/**
 * Plain mutable record. The viewer and delete tasks use name as the file path, and selected is set
 * only after construction.
 */
public class LockedItem {
    public String name;
    public String path;
    public boolean isFile;
    public boolean isMedia;
    public int type;
    public boolean selected;

    public LockedItem(String name, boolean isFile, String path,
                      boolean isMedia, int type) {
        this.name = name;
        this.isFile = isFile;
        this.path = path;
        this.isMedia = isMedia;
        this.type = type;
    }

    public void setSelected(boolean isSelected) {
        this.selected = isSelected;
    }

    public boolean isSelected() {
        return selected;
    }
}
