/*
 * A validation process named "Asset Validation" whose hasWork and doValidation both return false
 * for any context.
 */
package ingen.oasis.core.validation.process;

import ingen.oasis.core.validation.IValidationProcess;

import istad.chs.UserContext;

public class AssetValidation implements IValidationProcess {

	@Override
	public String getProcessName() {
		return "Asset Validation";
	}

	@Override
	public boolean doValidation(UserContext context) throws Exception {
		return false;
	}

	@Override
	public boolean hasWork(UserContext context) throws Exception {
		return false;
	}

}
