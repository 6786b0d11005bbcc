/*
 * Both callbacks receive the view whose animation is starting or has finished.
 */
package app.notification.listener;

import android.view.View;

/** Start and end of a view's animation. */
public interface AnimationListener {

    void onAnimationStart(View view);

    void onAnimationEnd(View view);
}
