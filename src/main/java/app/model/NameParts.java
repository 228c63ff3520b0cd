/*
 * Package-private holder for three strings.
 */
package app.model;

class NameParts {
    String first,
           third,
           second;
}
