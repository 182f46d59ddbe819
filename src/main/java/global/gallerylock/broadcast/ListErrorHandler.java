package global.gallerylock.broadcast;

import com.a.a.ab;
import com.a.a.ac;
import com.a.a.v;

class ListErrorHandler implements v {
    final WallpaperList owner;

    ListErrorHandler(WallpaperList wallpaperList) {
        this.owner = wallpaperList;
    }

    @Override
    public void a(ab volleyError) {
        this.owner.callback.onEmpty();
        ac.b("main", "Error: " + volleyError.getMessage());
    }
}
