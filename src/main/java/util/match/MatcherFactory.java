package util.match;

public interface MatcherFactory<R> {
    /**
     * Builds a matcher from source and the flag; the default in AlwaysFalseMatcher ignores both.
     */
    Matcher<R> create(p5.a_2 source, boolean z);
}
