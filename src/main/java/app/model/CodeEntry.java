/*
 * Plain holder of an int code and a label, with no methods.
 */
package app.model;

class CodeEntry {
    int code;
    String label;
}
