/*
 * Pager adapter that shows the image viewer's media items one per page, reading the item list from
 * the viewer each time. Each page view is built on demand from the item's path, added to the pager
 * and returned as its own key. destroyItem removes that view again.
 */
package global.gallerylock.calculator;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import global.gallerylock.photoview.ZoomableImageView;

class ImagePagerAdapter extends PagerAdapter {

    final ViewImageActivity activity;

    public ImagePagerAdapter(ViewImageActivity viewImageActivity, Context cxt) {
        activity = viewImageActivity;
    }

    @Override
    public void destroyItem(View viewPager, int position, Object view) {
        ((ViewPager) viewPager).removeView((ImageView) view);
    }

    @Override
    public int getCount() {
        // The count is read live from the viewer's list, so after the list changes the pager needs
        // notifyDataSetChanged to match it.
        return activity.mediaItems.size();
    }

    @Override
    public Object instantiateItem(View viewPager, int index) {

        String fileName = activity.mediaItems.get(index).path;
        // Only paths ending in "gif" take the GIF branch. The check is case-sensitive and needs no
        // dot, so "photo.GIF" goes to the zoomable branch and "xgif" goes to the GIF one.
        if (fileName.endsWith("gif")) {
            ImageView imageView = new ImageView(activity.getApplicationContext());
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // The path is used directly as the image source for loading.
            Glide.with(activity.getApplicationContext()).load(fileName).asGif().crossFade().into(imageView);
            ((ViewPager) viewPager).addView(imageView);
            return imageView;
        } else {
            // Non-GIF items get a ZoomableImageView built with the activity context; the GIF
            // branch uses the application context.
            ZoomableImageView imageView = new ZoomableImageView(activity);
            Glide.with(activity.getApplicationContext()).load(fileName).into(imageView);
            ((ViewPager) viewPager).addView(imageView);
            return imageView;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is the view itself, so an identity comparison is enough.
        return view == object;
    }

    @Override
    public Parcelable saveState() {
        // Returns null, so the pager keeps no adapter state to restore.
        return null;
    }

}
