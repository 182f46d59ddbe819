/*
 * Holds a display name and a path, with an enabled flag that the two-argument constructor leaves
 * false.
 */
package global.gallerylock.pathlist;

public class PathEntry {
	public String name, path;
	public boolean enabled;

	public PathEntry(String name, String path) {
		super();
		this.name = name;
		this.path = path;
	}

	public PathEntry(String name, String path, boolean enabled) {
		super();
		this.name = name;
		this.path = path;
		this.enabled = enabled;
	}

}
