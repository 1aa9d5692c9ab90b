package d.a.a.e;

import net.objecthunter.exp4j.tokenizer.Token;

/**
 * Thin class: exp4j's CloseParenthesesToken (")") under its shrunk name.
 */
public class b_2 extends g {
    public b_2() {
        super(Token.TOKEN_PARENTHESES_CLOSE);
    }
}
