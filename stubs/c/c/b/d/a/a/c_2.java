package c.c.b.d.a.a;

/**
 * Play Core stand-in: the update options under their shrunk name; type is 0 flexible or
 * 1 immediate.
 */
public class c_2 {

    public final int type;

    public c_2(int type) {
        this.type = type;
    }

    public static c_2 c(int type) {
        return new c_2(type);
    }
}
