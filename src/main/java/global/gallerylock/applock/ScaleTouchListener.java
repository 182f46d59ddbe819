/*
 * Touch listener that plays the scale_btn animation on the touched view for every touch event,
 * down, move and up alike. It returns false so the view's own click handling still runs.
 */
package global.gallerylock.applock;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import global.gallerylock.R;

public class ScaleTouchListener implements View.OnTouchListener {
    Context mContext;

    public ScaleTouchListener(Context context)
    {
        mContext=context;
    }
    @Override
    public boolean onTouch(View v,MotionEvent event)
    {
        Animation animationAlpha= AnimationUtils.loadAnimation(mContext, R.anim.scale_btn);
        v.startAnimation(animationAlpha);
        return false;
    }
}
