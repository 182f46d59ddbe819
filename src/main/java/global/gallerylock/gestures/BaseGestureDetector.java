/*
 * Turns a stream of single-pointer touch events into drag and fling callbacks on an
 * OnGestureListener. A VelocityTracker is taken on DOWN and fed while dragging, then read and
 * recycled on UP, or just recycled on CANCEL. Every coordinate read goes through getActiveX and
 * getActiveY, so subclasses can change which pointer is tracked. setListener must be called before
 * a drag starts, since onDrag and onFling are called without a null check.
 */
package global.gallerylock.gestures;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

public class BaseGestureDetector
    implements
    GestureDetector
{
	
  private VelocityTracker velocityTracker;
  private boolean isDragging;
  
  /**
   * Last reported position. It stays at the DOWN point until the drag begins, so the slop test
   * measures total distance from touch-down, not per-event steps.
   */
  float lastX;
  float lastY;
  final float minFlingVelocity;
  final float touchSlop;
  protected OnGestureListener listener;

  public BaseGestureDetector( final Context context )
  {
    final ViewConfiguration configuration = ViewConfiguration.get( context );
    minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
    touchSlop = configuration.getScaledTouchSlop();
  }

  float getActiveX( final MotionEvent ev ) {
    return ev.getX();
  }

  float getActiveY( final MotionEvent ev ) {
    return ev.getY();
  }

  @Override
  public boolean onTouchEvent( final MotionEvent ev )
  {
    switch ( ev.getAction() )
    {
    case MotionEvent.ACTION_DOWN:
      velocityTracker = VelocityTracker.obtain();
      if ( null != velocityTracker )
      {
        velocityTracker.addMovement( ev );
      }
      else
      {
        Log.i( "CupcakeGestureDetector", "Velocity tracker is null" );
      }
      
      lastX = getActiveX( ev );
      lastY = getActiveY( ev );
      isDragging = false;
      break;
    case MotionEvent.ACTION_MOVE:
      final float x = getActiveX( ev );
      final float y = getActiveY( ev );
      final float dx = x - lastX, dy = y - lastY;
      
      // With a slop of 8 px, a finger 6 px right and 6 px down of the DOWN point is 8.49 px away
      // and starts the drag, and that first onDrag reports the whole 6, 6.
      if ( !isDragging )
      {
        // Use Pythagoras to see if drag length is larger than
        // touch slop
        isDragging = Math.sqrt( ( dx * dx ) + ( dy * dy ) ) >= touchSlop;
      }
      
      if ( isDragging )
      {
        listener.onDrag(dx, dy);
        // Once dragging, the reference point follows each move, so later onDrag calls get
        // per-event deltas.
        lastX = x;
        lastY = y;
        
        if ( null != velocityTracker )
        {
          velocityTracker.addMovement( ev );
        }
      }
      break;
    case MotionEvent.ACTION_CANCEL:
      // Recycle Velocity Tracker
      if ( null != velocityTracker )
      {
        velocityTracker.recycle();
        velocityTracker = null;
      }
      break;
    case MotionEvent.ACTION_UP:
      // Velocity Tracker might be null if we receive an UP without seeing the DOWN
      if ( isDragging && null != velocityTracker )
      {
        lastX = getActiveX( ev );
        lastY = getActiveY( ev );
        
        velocityTracker.addMovement( ev );
        velocityTracker.computeCurrentVelocity( 1000 ); // px/s
        final float vX = velocityTracker.getXVelocity(), vY = velocityTracker.getYVelocity();
        
        // If the velocity is greater than minVelocity, call
        // listener
        if ( Math.max( Math.abs( vX ), Math.abs( vY ) ) >= minFlingVelocity )
        {
          // The velocities are negated before being passed on, together with the lift-off point.
          listener.onFling( lastX, lastY, -vX, -vY );
        }
      }
      
      // Recycle Velocity Tracker
      if ( null != velocityTracker )
      {
        velocityTracker.recycle();
        velocityTracker = null;
      }
      break;
    }
    
    // Every event is reported as consumed, so the view keeps receiving the rest of the gesture.
    return true;
  }

  @Override
  public boolean isInProgress() {
    return false;
  }

  @Override
  public void setListener( OnGestureListener listener ) {
    this.listener = listener;
  }
}
