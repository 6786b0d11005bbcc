/*
 * Declares one callback, delete, which takes an untyped Object argument.
 */
package OooO0oo.OooO.OooO00o.OooO.photoscan;

public interface ItemDeleter {
    void delete(Object content);
}
