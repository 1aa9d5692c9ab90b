package d.a.a.d;

import net.objecthunter.exp4j.operator.Operator;
import net.objecthunter.exp4j.operator.Operators;

/**
 * Thin class: exp4j's Operators under its shrunk name; a(symbol, operands) is the built-in
 * operator, or null.
 */
public class b_2 {
    public static a_2 a(char symbol, int operands) {
        Operator operator = Operators.getBuiltinOperator(symbol, operands);
        return operator == null ? null : new a_2(operator);
    }
}
