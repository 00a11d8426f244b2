package ingen.oasis.payments.awi;

import ingen.oasis.core.awi.FindQuery;
import ingen.oasis.core.awi.IControl;

import istad.chs.UserContext;

import norian.cd.ICDContext;

/**
 * Payment search: the find control's criteria as a query on CHSC_PAYMENT (alias "p"), as text for the
 * user and as preferences to keep.
 */
public class PaymentFind
{
	/**
	 * Kept from construction; getQuery builds its query from the UserContext passed to each call
	 * instead.
	 */
	ICDContext context;

	public PaymentFind(ICDContext context)
	{
		this.context = context;
	}

	/**
	 * A new query over the control's registry on every call, so the text and preferences always
	 * reflect the control's current criteria.
	 */
	FindQuery getQuery(IControl ctrl, UserContext context) throws Exception
	{
		return new FindQuery(context.getDBContext(), ctrl.getControlRegistry(), "CHSC_PAYMENT", "p");
	}

	public String getVisual(IControl ctrl, UserContext context) throws Exception
	{
		return getQuery(ctrl, context).getVisual(ctrl);
	}

	public String getPreferences(IControl ctrl, UserContext context) throws Exception
	{
		return getQuery(ctrl, context).getPreferences(ctrl);
	}

	/**
	 * str is the preference text that getPreferences produced, applied back onto the control.
	 */
	public void setPreferences(IControl ctrl, UserContext context, String str) throws Exception
	{
		getQuery(ctrl, context).setPreferences(ctrl, str);
	}
}
