/*
 * Immutable name/value pair used as a request header. The constructor rejects a null name with
 * IllegalArgumentException but accepts a null value.
 */
package anetwork.channel.repeater;

import anetwork.channel.Header;

public class BasicHeader implements Header {

    /**
     * Name of the header.
     */
    private final String name;

    /**
     * Value of the header.
     */
    private final String value;

    public BasicHeader(String name, String value) {
        super();
        if (name == null) {
            throw new IllegalArgumentException("Name may not be null");
        }
        this.name = name;
        // The value is not checked, so getValue can return null.
        this.value = value;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public String getValue() {
        return this.value;
    }
}
