/*
 * Tests an input against a rule, with a context type that declares no members.
 */
package util.match;

public interface Matcher<R> {
    boolean matches(R r, MatchContext matchContext);

    public static interface MatchContext {
    }
}
