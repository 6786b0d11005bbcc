/*
 * Declares a single boolean back-press callback for implementers to supply.
 */
package app.fragment;

public interface BackPressHandler {
	public boolean onBackPressed(); 
}
