package d.a.a.c;

import net.objecthunter.exp4j.function.Function;
import net.objecthunter.exp4j.function.Functions;

/**
 * Thin class: exp4j's Functions under its shrunk name; a(name) is the built-in function, or null.
 */
public class b_2 {
    public static a_2 a(String name) {
        Function function = Functions.getBuiltinFunction(name);
        return function == null ? null : new a_2(function);
    }
}
