/*
 * Holds three public settings with defaults: size 12, empty label, disabled.
 */
package BelleNia;

class SessionOptions {
	public int size = 12;
	public String label = "";
	public boolean enabled = false;

}
