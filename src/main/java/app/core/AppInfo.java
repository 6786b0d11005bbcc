/*
 * Holds one installed app's package name, label, icon, memory and disk figures and a selection
 * flag, as a row for a multi-type list adapter. Identity rests on the package name alone: equals
 * and hashCode read only packageName, so two entries for the same package are equal even when
 * their names or sizes differ.
 */
package app.core;

import android.graphics.drawable.Drawable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class AppInfo implements MultiItemEntity {

	private String packageName;
	private String appName;
	private Drawable appIcon;
	private double appMemoryUsed;
	private int appDiskUsed;

	/**
	 * The class check rejects subclasses. This entry's packageName must be set first, because it
	 * is dereferenced here.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}

		AppInfo appInfo = (AppInfo)o;

		if (!this.packageName.equals(appInfo.packageName)) {
			return false;
		}
		return this.packageName.equals(appInfo.packageName);
	}

	public int getAppDiskUsed() {
		return appDiskUsed;
	}

	public Drawable getAppIcon() {
		return appIcon;
	}

	public double getAppMemoryUsed() {
		return appMemoryUsed;
	}

	public String getAppName() {
		return appName;
	}

	public String getPackageName() {
		return packageName;
	}

	/**
	 * Every entry reports view type 0, so the adapter treats all of them as one layout.
	 */
	@Override
	public int getItemType() {
		return 0;
	}

	/**
	 * Matches equals by hashing only packageName. Calling it before setPackageName throws, because
	 * the field is still null.
	 */
	@Override
	public int hashCode() {
		return this.packageName.hashCode();
	}

	public boolean isChecked() {
		return this.checked;
	}

	public void setAppDiskUsed(int i) {
		this.appDiskUsed = i;
	}

	public void setAppIcon(Drawable drawable) {
		this.appIcon = drawable;
	}

	public void setAppMemoryUsed(double d) {
		this.appMemoryUsed = d;
	}

	public void setAppName(String s) {
		this.appName = s;
	}

	public void setChecked(boolean b) {
		this.checked = b;
	}

	public void setPackageName(String s) {
		this.packageName = s;
	}

	public String toString() {
		return "AppInfo{packageName=\'" + this.packageName + "\', appName=\'" + this.appName + "\', appIcon=" + this.appIcon + ", appMemoryUsed=" + this.appMemoryUsed + ", appDiskUsed=" + this.appDiskUsed + '}';
	}

	/**
	 * Starts true, so a new entry counts as selected until setChecked(false) is called.
	 */
	private boolean checked = true;

}
