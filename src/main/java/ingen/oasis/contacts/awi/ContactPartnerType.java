/*
 * Combo model that lists the ContactPartnerTypeEnum labels in declaration order; the display value
 * and the stored value are the same label, and bind and setModelData do nothing.
 */
package ingen.oasis.contacts.awi;

import ingen.oasis.core.awi.IComboModel;
import ingen.oasis.core.awi.IControlData;

public class ContactPartnerType implements IComboModel {

	@Override
	public int getItemCount() {
		return ContactPartnerTypeEnum.values().length;
	}

	@Override
	public String getItemStringValue(int nIndex) {
		return ContactPartnerTypeEnum.values()[nIndex].getType();
	}

	@Override
	public void bind(IControlData controlData, int row) throws Exception {
	}

	@Override
	public Object getNativeValue(int nRow) {
		return ContactPartnerTypeEnum.values()[nRow].getType();
	}

	@Override
	public void setModelData(String modelData) {
	}
}
