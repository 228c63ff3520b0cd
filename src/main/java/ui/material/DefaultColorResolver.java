package ui.material;

/**
 * Supplies j0.n_2.a as the default value of contentColorProvider.
 */
final class DefaultColorResolver extends l9.o_2<ColorResolver> implements k9.a_2<ColorResolver> {
    public static final DefaultColorResolver INSTANCE = new DefaultColorResolver();

    DefaultColorResolver() {
        super(0);
    }

    @Override
    public final ColorResolver invoke() {
        return j0.n_2.a;
    }
}
