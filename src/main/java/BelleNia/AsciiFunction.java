/*
 * Implements an ASCII function returning an INTEGER: null input gives null, otherwise the first
 * character's code, or 0 for empty text.
 */
package BelleNia;

public class AsciiFunction extends FunctionBase {
	public AsciiFunction() {
		super("ASCII", java.sql.Types.INTEGER, 1, 1);
	}

	@Override
	public Object evaluate(ExecutionContext ctx, Object[] args) throws Exception {
		checkArgs(args);

		if (isNull(args[0])) {
			return null;
		}

		String str = converter.asString(args[0], "\0");

		if (str.length() > 0) {
			return Integer.valueOf(str.charAt(0));
		} else {
			return Integer.valueOf(0);
		}
	}
}
