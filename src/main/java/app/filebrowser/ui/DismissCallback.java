package app.filebrowser.ui;

/**
 * Callback that receives the index of the entry to dismiss.
 */
public interface DismissCallback {
	/**
	 * set position to dismiss
	 *
	 * @param index
	 */
	void dismiss(int index);
}
