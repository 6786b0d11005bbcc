/*
 * Loads the key/value pairs of build.prop from the Android system root directory into one
 * Properties object and offers read methods that delegate to it. Instances come only from
 * newInstance(), which passes any IOException from opening or parsing the file on to the caller.
 */
package app.device.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class BuildProp {

	private final Properties properties = new Properties();

	private BuildProp() throws IOException {
		final File f = new File(Environment.getRootDirectory(), "build.prop");
		final FileInputStream input = new FileInputStream(f);
		// Properties.load reads key=value lines, and a later duplicate key overwrites an earlier
		// one.
		this.properties.load(input);
	}

	public static BuildProp newInstance() throws IOException {
		return new BuildProp();
	}

	public boolean containsKey(final Object key) {
		return this.properties.containsKey(key);
	}

	public boolean containsValue(final Object value) {
		return this.properties.containsValue(value);
	}

	public Set<Map.Entry<Object, Object>> entrySet() {
		return this.properties.entrySet();
	}

	public String getProperty(final String key) {
		return this.properties.getProperty(key);
	}

	public boolean isEmpty() {
		return this.properties.isEmpty();
	}

	public Set<Object> keySet() {
		return this.properties.keySet();
	}

	public Enumeration<Object> keys() {
		return this.properties.keys();
	}

	public int size() {
		return this.properties.size();
	}

	public Collection<Object> values() {
		return this.properties.values();
	}

	/**
	 * Returns defaultValue when the key is absent, while the catch returns null instead of the
	 * default.
	 */
	public String getProperty(String property, String defaultValue) {
		try {

			return properties.getProperty(property, defaultValue);
		} catch (Exception e) {
			return null;
		}
	}
}
