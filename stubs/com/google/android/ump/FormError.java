/* Stand-in for the User Messaging Platform (no registry serves it): the consent update succeeds and no form is required. */
package com.google.android.ump;

public class FormError {
    private final String message;

    public FormError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
