package global.gallerylock.calculator;

/**
 * Plain mutable record. The viewer and delete tasks use name as the file path, and selected is set
 * only after construction.
 */
public class LockedItem {
    public String name;
    public String path;
    public boolean hidden;
    public boolean locked;
    public int count;
    public boolean selected;

    public LockedItem(String name, boolean hidden, String path,
                      boolean locked, int count) {
        this.name = name;
        this.hidden = hidden;
        this.path = path;
        this.locked = locked;
        this.count = count;
    }

    public void setSelected(boolean isSelected) {
        this.selected = isSelected;
    }

    public boolean isSelected() {
        return selected;
    }
}
