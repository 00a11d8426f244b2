/*
 * Serves a page holding an empty ChangePasswordDialog container that the client-side
 * change-password script fills, with Vue and Axios loaded ahead of it. service builds the page,
 * runs the post and sub-action steps, then writes it and finishes.
 */
package ingen.oasis.core.awi.nww.login.password;

import ingen.oasis.core.awi.nww.DefaultPage;

import norian.util.NString;
import norian.web.widgets.Div;
import norian.web.widgets.Form;
import norian.web.widgets.PageContext;
import norian.web.widgets.meta.NoIndex;

public class ChangePasswordPage extends DefaultPage
{
	boolean bAddedIncludes = false;

	@Override
	public void service(PageContext pc) throws Exception
	{
		buildPage(pc);
		doMinSetup(pc);
		adjustAfterPost(pc);
		write(pc);
		serviceDone(pc);
	}

	@Override
	public void doMinSetup(PageContext pc) throws Exception
	{
		prePost(pc);
		post(pc);
		doSubAction(pc);
	}

	/**
	 * Routes the request to the form named by the SubAction parameter; a blank value, or a name
	 * with no matching form, does nothing.
	 */
	public void doSubAction(PageContext pc) throws Exception
	{
		String strSubAction = pc.getParameter("SubAction");
		if (!NString.isBlank(strSubAction))
		{
			Form f = getForm(strSubAction);
			if (f != null)
			{
				f.doSubAction(pc);
			}
		}
	}

	@Override
	protected void buildPage(PageContext pc) throws Exception
	{
		setTitle("OASIS");
		addJS("js/core/oasis-main.js");
		addMeta(new NoIndex());
		buildContent( pc );
	}

	@Override
	protected void adjustAfterPost(PageContext pc) throws Exception
	{
	}

	@Override
	protected void buildContent(PageContext pc) throws Exception
	{
		Div div = new Div();
		div.setID("ChangePasswordDialog");
		getSection().add(div);

		getSection().setStyle("width", "100%");
		getSection().setStyle("background", "#DEECFF");

		activeJavaScriptAddOns();
	}

	/**
	 * The flag keeps repeated buildContent calls on the same instance from adding these scripts
	 * twice.
	 */
	private void activeJavaScriptAddOns()
	{
		if (!bAddedIncludes)
		{
			bAddedIncludes = true;

			activateVueJs();
			activateAxios();
			addJS("js/core/login/password/changepassword.js");
		}
	}

	/**
	 * Inserted at positions 0 to 3 so they load before scripts added earlier, such as
	 * oasis-main.js.
	 */
	private void activateVueJs()
	{
		getJS().add(0, "js/vue/vue-dev.js");
		getJS().add(1, "js/vue/vue-router.min.js");
		getJS().add(2, "js/vue/vuex.min.js");
		getJS().add(3, "https://cdn.jsdelivr.net/npm/normalizr@3.6.1/dist/normalizr.browser.min.js");
	}

	private void activateAxios()
	{
		// Runs after activateVueJs, so this insert at 0 puts Axios ahead of the Vue scripts as
		// well.
		getJS().add(0, "js/axios/axios.min.js");
	}
}
