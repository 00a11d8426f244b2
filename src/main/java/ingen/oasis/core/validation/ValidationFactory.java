/*
 * Holds the single shared list of validation processes that ValidationJob iterates.
 * getAllProcesses returns null until registerValidationProcesses has run, and each call to it
 * replaces the list with a new one.
 */
package ingen.oasis.core.validation;

import java.util.ArrayList;

public class ValidationFactory {
    private static ValidationFactory one = null;

    private ArrayList<IValidationProcess> alProcesses = null;

    public static ValidationFactory getInstance() {
        if (one == null) {
            one = new ValidationFactory();
        }
        return one;
    }

    public void registerValidationProcesses() {
        alProcesses = new ArrayList<IValidationProcess>();
    }

    public ArrayList<IValidationProcess> getAllProcesses() {
        return alProcesses;
    }
}
