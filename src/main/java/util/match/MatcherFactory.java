/*
 * Builds a Matcher from a source object and a boolean flag.
 */
package util.match;

public interface MatcherFactory<R> {
    Matcher<R> create(Object source, boolean z);
}
