package d.a.a.c;

import net.objecthunter.exp4j.function.Function;

/**
 * Thin class: exp4j's Function under its shrunk name, holding the exp4j function.
 */
public class a_2 {
    public final Function function;

    public a_2(Function function) {
        this.function = function;
    }
}
