/*
 * Plain key/value pair implementing Param; neither field is checked for null, so either getter may
 * return null.
 */
package anetwork.channel.repeater;

import anetwork.channel.Param;

public class BasicParam implements Param {

    private String key;
    private String value;

    public BasicParam(String key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public String getValue() {
        return value;
    }
}
