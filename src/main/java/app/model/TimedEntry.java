/*
 * Plain holder of text, an index and a timestamp, with no methods.
 */
package app.model;

class TimedEntry {
    String text;
    int index;
    long timestamp;
}
