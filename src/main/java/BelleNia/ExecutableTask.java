/*
 * Declares one operation, execute, that runs a task and may throw.
 */
package BelleNia;

public interface ExecutableTask {

	    void execute() throws Exception;

}
