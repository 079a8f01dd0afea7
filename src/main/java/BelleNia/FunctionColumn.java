package BelleNia;

/**
 * A function column of a SELECT, named by its function (COUNT).
 */
public class FunctionColumn extends SelectColumn {
    public FunctionColumn(String function) {
        super(function);
    }
}
