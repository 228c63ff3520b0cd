/*
 * Matcher that rejects every input, shared as one instance, with a factory that returns that
 * instance whatever arguments it gets.
 */
package util.match;

public class AlwaysFalseMatcher<R> implements Matcher<R> {
    static final AlwaysFalseMatcher<?> INSTANCE = new AlwaysFalseMatcher();
    private static final MatcherFactory<?> DEFAULT_FACTORY = new DefaultMatcherFactory<Object>();

    @Override
    public boolean matches(Object obj, MatchContext matchContext) {
        return false;
    }

    public static class DefaultMatcherFactory<R> implements MatcherFactory<R> {
        @Override
        public Matcher<R> create(Object source, boolean z) {
            // One instance serves every R, since matches never reads its argument.
            return (Matcher<R>) INSTANCE;
        }
    }

    public static <R> MatcherFactory<R> defaultFactory() {
        return (MatcherFactory<R>) DEFAULT_FACTORY;
    }
}
