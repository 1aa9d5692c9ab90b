package d.a.a.e;

import net.objecthunter.exp4j.tokenizer.Token;

/**
 * Thin class: exp4j's NumberToken under its shrunk name; b is the number.
 */
public class d_2 extends g {
    public final double b;

    public d_2(double value) {
        super(Token.TOKEN_NUMBER);
        this.b = value;
    }

    public d_2(char[] expression, int offset, int len) {
        this(Double.parseDouble(String.valueOf(expression, offset, len)));
    }
}
