package d.a.a.e;

/**
 * Thin class: exp4j's Token under its shrunk name; a is its type, exp4j's Token.TOKEN_* codes.
 */
public abstract class g {
    public final int a;

    public g(int a) {
        this.a = a;
    }
}
