/*
 * Shows an inflated message layout as a non-focusable window near the bottom of the screen and
 * removes it four seconds later. The constructor prepares the layout parameters once, using the
 * context from Apoo00on.getInstance(). show first calls close, so this instance holds at most one
 * attached view. It then adds a newly inflated view and posts a delayed message, and the handler
 * calls close when that message arrives.
 */
package app.appmanager.model;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.valtevex.aimanager.Apoo00on;
import com.valtevex.aimanager.R;

public class FloatingToast {

    private Context context;

    private WindowManager windowManager;

    private WindowManager.LayoutParams layoutParams;

    private View view;

    /**
     * Every message it receives, whatever its what value, closes the current view. The no-argument
     * Handler binds to the looper of the thread that constructs this object.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            close();
        }
    };

    public FloatingToast() {
        context = Apoo00on.getInstance();
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new LayoutParams();

        layoutParams.gravity = Gravity.BOTTOM;

        layoutParams.height = LayoutParams.WRAP_CONTENT;
        layoutParams.width = LayoutParams.FILL_PARENT;

        // Since gravity is BOTTOM, this keeps a gap of 10% of the screen height between the window
        // and the bottom edge.
        layoutParams.verticalMargin = 0.1f;

        // The window never takes input focus, so key input keeps going to the app underneath; the
        // screen stays on while it is shown.
        layoutParams.flags = LayoutParams.FLAG_KEEP_SCREEN_ON | LayoutParams.FLAG_NOT_FOCUSABLE;

        layoutParams.format = PixelFormat.TRANSLUCENT;

        applyWindowType(layoutParams);
    }

    private void applyWindowType(WindowManager.LayoutParams params) {
        // Sets the TYPE_TOAST window type after the constructor has set the other parameters.
        params.type = WindowManager.LayoutParams.TYPE_TOAST;
    }

    public void close() {
        if (view != null) {
            // removeView is only called while the view is attached. The reference is cleared
            // either way, so the next show inflates a new view.
            if (view.getParent() != null) {
                windowManager.removeView(view);
            }
            view = null;
        }
    }

    public void show() {

        close();
        if (view == null) {
            view = View.inflate(context, R.layout.appmanager_toast_message_1, null);
        }

        // The view is always newly inflated at this point, because the close call above cleared
        // any earlier one.
        windowManager.addView(view, layoutParams);

        view.setClickable(false);

        // 4 秒后自动关闭
        handler.sendEmptyMessageDelayed(1, 4000);
    }
}
