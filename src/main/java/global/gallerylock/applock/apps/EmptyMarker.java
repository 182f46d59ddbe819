/*
 * Package-private class with no fields or behavior, only an empty constructor.
 */
package global.gallerylock.applock.apps;

class EmptyMarker {
    EmptyMarker() {
    }
}
