/*
 * Marker type bounding the model parameter of the base fragments.
 */
package app.mvp.base;

public interface BaseModel {
}
