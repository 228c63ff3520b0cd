/*
 * Groups three package-visible int counters with no behaviour of their own.
 */
package app.model;

class CounterSet {
    int firstCount;
    int secondCount;
    int thirdCount;
}
