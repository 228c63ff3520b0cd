/*
 * Package-private holder for a low and a high int.
 */
package app.model;

class IntPair {
    int low;
    int high;
}
