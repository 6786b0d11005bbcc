/*
 * Callback that passes the position of a clicked item.
 */
package app.clean.callback;

public interface ItemClickListener{
	public void click(int position);
}
