package global.gallerylock.calculator;

/**
 * Plain mutable record. path is the full file path and name the shown file name. selected is set only
 * after construction.
 */
public class LockedItem {
    public String path;
    public String name;
    public boolean isFile;
    public boolean isMedia;
    public int type;
    public boolean selected;

    public LockedItem(String path, boolean isFile, String name,
                      boolean isMedia, int type) {
        this.path = path;
        this.isFile = isFile;
        this.name = name;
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
