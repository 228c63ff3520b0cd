/*
 * Plain holder of package-private fields, with no methods.
 */
package app.model;

class ScoredEntry {
    int count;
    float score;
    float weight;
    String label;
}
