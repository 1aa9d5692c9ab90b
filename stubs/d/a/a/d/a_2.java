package d.a.a.d;

import net.objecthunter.exp4j.operator.Operator;

/**
 * Thin class: exp4j's Operator under its shrunk name; a is the operand count, b left-associative,
 * d the precedence, and apply goes to the exp4j operator held.
 */
public class a_2 {
    public final Operator operator;
    public final int a;
    public final boolean b;
    public final int d;

    public a_2(Operator operator) {
        this.operator = operator;
        this.a = operator.getNumOperands();
        this.b = operator.isLeftAssociative();
        this.d = operator.getPrecedence();
    }

    public static boolean b(char ch) {
        return Operator.isAllowedOperatorChar(ch);
    }
}
