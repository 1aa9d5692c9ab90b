package d.a.a.e;

import net.objecthunter.exp4j.tokenizer.Token;

import d.a.a.d.a_2;

/**
 * Thin class: exp4j's OperatorToken under its shrunk name; b is the operator.
 */
public class f extends g {
    public final a_2 b;

    public f(a_2 op) {
        super(Token.TOKEN_OPERATOR);
        this.b = op;
    }
}
