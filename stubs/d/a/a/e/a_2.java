package d.a.a.e;

import net.objecthunter.exp4j.tokenizer.Token;

/**
 * Thin class: exp4j's ArgumentSeparatorToken (",") under its shrunk name.
 */
public class a_2 extends g {
    public a_2() {
        super(Token.TOKEN_SEPARATOR);
    }
}
