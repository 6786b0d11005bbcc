/*
 * Declares an empty public class with no fields or methods.
 */
package app.startup.placeholder;

public class EmptyHolder {
}
