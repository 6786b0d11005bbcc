/*
 * Plain data holder for one tool entry: an id, a name, and an icon given either as a URL string or
 * as a drawable resource int, each with a getter and setter.
 */
package app.tools.model;

public class ToolItem {
	private int id;
	private String name;
	private String urlIcon;
	private int drawableIcon;

	public int getDrawableIcon() {
		return drawableIcon;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getUrlIcon() {
		return urlIcon;
	}

	public void setDrawableIcon(int drawableIcon) {
		this.drawableIcon = drawableIcon;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setUrlIcon(String urlIcon) {
		this.urlIcon = urlIcon;
	}
}
