package d.a.a;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.objecthunter.exp4j.function.Function;

import d.a.a.d.a_2;
import d.a.a.e.c_2;
import d.a.a.e.d_2;
import d.a.a.e.f;
import d.a.a.e.g;
import d.a.a.e.i;

/**
 * Thin class: exp4j's Expression under its shrunk name. a() evaluates the tokens, given in
 * reverse Polish order, on a stack of doubles; pi, π, e and φ are its constants, and operators and
 * functions apply through exp4j's own.
 */
public class b_2 {
    public final g[] tokens;
    public final Map<String, Double> constants = new HashMap<String, Double>();

    // names are the caller's own function names; no token refers to them here, so they are not kept
    public b_2(g[] tokens, Set<String> names) {
        this.tokens = tokens;
        constants.put("pi", Math.PI);
        constants.put("\u03c0", Math.PI);
        constants.put("e", Math.E);
        constants.put("\u03c6", 1.61803398874);
    }

    public double a() {
        double[] stack = new double[tokens.length];
        int size = 0;
        for (g token : tokens) {
            switch (token.a) {
                case 1:
                    stack[size++] = ((d_2) token).b;
                    break;
                case 6: {
                    String name = ((i) token).b;
                    Double value = constants.get(name);
                    if (value == null) {
                        throw new IllegalArgumentException("No value for the variable '" + name + "'");
                    }
                    stack[size++] = value;
                    break;
                }
                case 2: {
                    a_2 op = ((f) token).b;
                    if (size < op.a) {
                        throw new IllegalArgumentException("Too few operands for the '"
                                + op.operator.getSymbol() + "' operator");
                    }
                    size -= op.a;
                    stack[size] = op.operator.apply(Arrays.copyOfRange(stack, size, size + op.a));
                    size++;
                    break;
                }
                case 3: {
                    Function function = ((c_2) token).b.function;
                    int count = function.getNumArguments();
                    if (size < count) {
                        throw new IllegalArgumentException("Too few arguments for the function '"
                                + function.getName() + "'");
                    }
                    size -= count;
                    stack[size] = function.apply(Arrays.copyOfRange(stack, size, size + count));
                    size++;
                    break;
                }
            }
        }
        if (size != 1) {
            throw new IllegalArgumentException("Invalid number of items left after evaluation: " + size);
        }
        return stack[0];
    }
}
