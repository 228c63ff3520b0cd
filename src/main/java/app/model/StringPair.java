/*
 * Package-private holder for two strings.
 */
package app.model;

class StringPair {
    String first,
           second;
}
