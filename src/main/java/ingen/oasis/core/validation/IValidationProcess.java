/*
 * A named check, where ValidationJob calls doValidation only after hasWork returns true.
 */
package ingen.oasis.core.validation;

import istad.chs.UserContext;

public interface IValidationProcess {
    public String getProcessName();

    public boolean doValidation(UserContext context) throws Exception;

    public boolean hasWork(UserContext context) throws Exception;
}
