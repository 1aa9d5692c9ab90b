package d.a.a.e;

import net.objecthunter.exp4j.tokenizer.Token;

/**
 * Thin class: exp4j's VariableToken under its shrunk name; b is the name.
 */
public class i extends g {
    public final String b;

    public i(String name) {
        super(Token.TOKEN_VARIABLE);
        this.b = name;
    }
}
