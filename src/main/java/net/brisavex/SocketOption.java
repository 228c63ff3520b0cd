/*
 * Defines typed socket options, each holding a numeric id, a value class and a ValueFormat tag.
 * Every instance adds itself to a shared registry when it is constructed. The constants below are
 * built by create during class initialization. Each id from 0 to 9 and from 12 to 20 is created
 * twice with identical arguments, so loading the class adds 38 entries to the registry, two per
 * id.
 */
package net.brisavex;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SocketOption<T> {
    protected static final Logger logger = LoggerFactory.getLogger(SocketOption.class);
    /**
     * Must stay declared above the option constants: static fields initialize in source order, and
     * each constant's constructor calls registry.add. Copy-on-write lets readers iterate while
     * other threads register.
     */
    protected static final List<SocketOption<?>> registry = new CopyOnWriteArrayList();
    private final int optionId;
    private final ValueFormat format;
    private final Class<?> valueType;
    /**
     * Each pair shares id, type and format but is two separate objects, and this class does not
     * override equals, so the two members of a pair compare unequal.
     */
    public static final SocketOption<Integer> intOption0 = create(0, Integer.class, ValueFormat.DECIMAL);
    public static final SocketOption<Integer> intOption0Alt = create(0, Integer.class, ValueFormat.DECIMAL);
    public static final SocketOption<Boolean> boolOption1 = create(1, Boolean.class, ValueFormat.BOOLEAN);
    public static final SocketOption<Boolean> boolOption1Alt = create(1, Boolean.class, ValueFormat.BOOLEAN);
    public static final SocketOption<Boolean> boolOption2 = create(2, Boolean.class, ValueFormat.BOOLEAN);
    public static final SocketOption<Boolean> boolOption2Alt = create(2, Boolean.class, ValueFormat.BOOLEAN);
    /**
     * The id 3 options take OptionMarker as their value type and are the only ones with the
     * DEFAULT format.
     */
    public static final SocketOption<OptionMarker> defaultOption3 = create(3, OptionMarker.class, ValueFormat.DEFAULT);
    public static final SocketOption<OptionMarker> defaultOption3Alt = create(3, OptionMarker.class, ValueFormat.DEFAULT);
    /**
     * Id 4 is the only id tagged BINARY.
     */
    public static final SocketOption<Integer> binaryOption4 = create(4, Integer.class, ValueFormat.BINARY);
    public static final SocketOption<Integer> binaryOption4Alt = create(4, Integer.class, ValueFormat.BINARY);
    public static final SocketOption<Integer> intOption5 = create(5, Integer.class, ValueFormat.DECIMAL);
    public static final SocketOption<Integer> intOption5Alt = create(5, Integer.class, ValueFormat.DECIMAL);
    public static final SocketOption<Integer> intOption6 = create(6, Integer.class, ValueFormat.DECIMAL);
    public static final SocketOption<Integer> intOption6Alt = create(6, Integer.class, ValueFormat.DECIMAL);
    /**
     * Values for id 7 are LingerSeconds, whose constructor limits them to 0..65535.
     */
    public static final SocketOption<LingerSeconds> lingerOption7 = create(7, LingerSeconds.class, ValueFormat.DECIMAL);
    public static final SocketOption<LingerSeconds> lingerOption7Alt = create(7, LingerSeconds.class, ValueFormat.DECIMAL);
    public static final SocketOption<Integer> intOption8 = create(8, Integer.class, ValueFormat.DECIMAL);
    public static final SocketOption<Integer> intOption8Alt = create(8, Integer.class, ValueFormat.DECIMAL);
    public static final SocketOption<Integer> intOption9 = create(9, Integer.class, ValueFormat.DECIMAL);
    public static final SocketOption<Integer> intOption9Alt = create(9, Integer.class, ValueFormat.DECIMAL);
    public static final SocketOption<Boolean> boolOption12 = create(12, Boolean.class, ValueFormat.BOOLEAN);
    public static final SocketOption<Boolean> boolOption12Alt = create(12, Boolean.class, ValueFormat.BOOLEAN);
    public static final SocketOption<Integer> intOption13 = create(13, Integer.class, ValueFormat.DECIMAL);
    public static final SocketOption<Integer> intOption13Alt = create(13, Integer.class, ValueFormat.DECIMAL);
    public static final SocketOption<Integer> intOption14 = create(14, Integer.class, ValueFormat.DECIMAL);
    public static final SocketOption<Integer> intOption14Alt = create(14, Integer.class, ValueFormat.DECIMAL);
    public static final SocketOption<Boolean> boolOption15 = create(15, Boolean.class, ValueFormat.BOOLEAN);
    public static final SocketOption<Boolean> boolOption15Alt = create(15, Boolean.class, ValueFormat.BOOLEAN);
    /**
     * Id 16 is the only id whose value type is Long.
     */
    public static final SocketOption<Long> longOption16 = create(16, Long.class, ValueFormat.DECIMAL);
    public static final SocketOption<Long> longOption16Alt = create(16, Long.class, ValueFormat.DECIMAL);
    public static final SocketOption<Integer> intOption17 = create(17, Integer.class, ValueFormat.DECIMAL);
    public static final SocketOption<Integer> intOption17Alt = create(17, Integer.class, ValueFormat.DECIMAL);
    public static final SocketOption<Integer> intOption18 = create(18, Integer.class, ValueFormat.DECIMAL);
    public static final SocketOption<Integer> intOption18Alt = create(18, Integer.class, ValueFormat.DECIMAL);
    public static final SocketOption<Integer> intOption19 = create(19, Integer.class, ValueFormat.DECIMAL);
    public static final SocketOption<Integer> intOption19Alt = create(19, Integer.class, ValueFormat.DECIMAL);
    public static final SocketOption<Integer> intOption20 = create(20, Integer.class, ValueFormat.DECIMAL);
    public static final SocketOption<Integer> intOption20Alt = create(20, Integer.class, ValueFormat.DECIMAL);

    /**
     * Tags how an option's value is represented. The constants have empty bodies and add no
     * behavior of their own.
     */
    public enum ValueFormat {
        DECIMAL {
        },
        BINARY {
        },
        BOOLEAN {
        },
        DEFAULT {
        }
    }

    /**
     * Adds this to the registry as the constructor's last step, before any subclass constructor
     * body runs, so subclass fields are still unset when the entry becomes visible.
     */
    protected SocketOption(int optionId, Class<T> valueType, ValueFormat format) {
        this.optionId = optionId;
        this.valueType = valueType;
        this.format = format;
        registry.add(this);
    }

    /**
     * Each call makes and registers a new instance, even when the same arguments have been used
     * before; the paired constants rely on this.
     */
    protected static <T> SocketOption<T> create(int optionId, Class<T> valueType, ValueFormat format) {
        return new SocketOption<>(optionId, valueType, format);
    }

    public int getOptionId() {
        return this.optionId;
    }

    /**
     * Returns the class given at construction, widened to Class<?>, so callers must cast it to use
     * it as Class<T>.
     */
    public Class<?> getValueType() {
        return this.valueType;
    }
}
