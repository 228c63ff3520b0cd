/*
 * Empty generic type, used only as the value type of the id 3 options in SocketOption.
 */
package net.brisavex;

public class OptionMarker<C> {
}
