package global.gallerylock.calculator;

/**
 * Marker interface without members.
 */
public interface LockMarker {

}
