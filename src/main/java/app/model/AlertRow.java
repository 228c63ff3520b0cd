/*
 * Plain holder of package-private fields, with no methods.
 */
package app.model;

class AlertRow {
    int count;
    boolean flag;

    String label;
    String name;
    String note;

    String value;
    String type;
}
