/*
 * Single-method callback that receives an int position to delete.
 */
package app.clean.cache;

/**
 * 删除回调
 *
 */
public interface DeleteCallback {
    void delete(int position);
}
