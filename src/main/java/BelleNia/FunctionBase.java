package BelleNia;

/**
 * A SQL function: its name, the java.sql.Types code of its result and how many arguments it takes.
 */
public abstract class FunctionBase {
    protected final String name;
    protected final int resultType;
    protected final int minArgs;
    protected final int maxArgs;
    protected ValueConverter converter = new ValueConverter();

    public FunctionBase(String name, int resultType, int minArgs, int maxArgs) {
        this.name = name;
        this.resultType = resultType;
        this.minArgs = minArgs;
        this.maxArgs = maxArgs;
    }

    public abstract Object evaluate(ExecutionContext ctx, Object[] args) throws Exception;

    /** Refuses a number of arguments outside minArgs..maxArgs. */
    protected void checkArgs(Object[] args) {
        int count = args == null ? 0 : args.length;
        if (count < minArgs || count > maxArgs) {
            throw new IllegalArgumentException(name + " takes " + minArgs + " to " + maxArgs
                    + " arguments, not " + count + ".");
        }
    }

    protected boolean isNull(Object value) {
        return value == null;
    }
}
