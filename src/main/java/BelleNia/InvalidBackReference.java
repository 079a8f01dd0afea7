package BelleNia;

import java.io.IOException;

/**
 * A back-reference whose distance falls outside the filled part of the window.
 */
public class InvalidBackReference extends IOException {
    public InvalidBackReference() {
        super("Invalid back-reference distance");
    }
}
