// Stand-in for QuadFlask colorpicker (not served by Maven Central): only the members this project calls.
package com.flask.colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
