package app.filebrowser.ui;

/**
 * Callback that receives the clicked position.
 */
public interface OnItemClickListener {
	/**
	 * the callback may be used
	 * @param position the position clicked
	 */
	void itemClick(int position);
}
