package d.a.a.e;

import net.objecthunter.exp4j.tokenizer.UnknownFunctionOrVariableException;

/**
 * Thin class: exp4j's UnknownFunctionOrVariableException under its shrunk name.
 */
public class h extends UnknownFunctionOrVariableException {
    public h(String expression, int position, int length) {
        super(expression, position, length);
    }
}
