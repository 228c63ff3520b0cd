/*
 * Declares a class with no state and only an empty public constructor.
 */
package app.model;

public class EmptyHolder {
    public EmptyHolder() {
    }
}
