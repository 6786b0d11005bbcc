/*
 * Single-method callback that receives an int position on dismiss.
 */
package app.clean.cache;

/**
 * 消失回调
 *
 */
public interface DismissCallback {
    void dismiss(int position);
}
