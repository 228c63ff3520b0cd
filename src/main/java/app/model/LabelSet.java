/*
 * Holds three package-visible text fields with no logic or defaults.
 */
package app.model;

class LabelSet {
    String firstText;
    String secondText;
    String thirdText;
}
