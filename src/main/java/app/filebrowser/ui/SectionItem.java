/*
 * Holds a section name with public expanded and checked flags; a new section starts expanded and
 * unchecked.
 */
package app.filebrowser.ui;

public class SectionItem {

	private String name;


	// 是否展开
	public boolean expanded;

	public boolean checked;

	public SectionItem(String name) {
		this.name = name;
		expanded = true;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return "WxManagerSection5{" + "name='" + name + '\'' + ", isExpanded=" + expanded + ", isChecked=" + checked + '}';
	}
}
