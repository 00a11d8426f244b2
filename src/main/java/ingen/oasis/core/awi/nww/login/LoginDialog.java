/*
 * Renders the login page and handles its form submission. The constructor registers the login
 * form, a viewport meta tag and the dialog's stylesheet on the page. On submit, LoginForm reads
 * the email and password, passes them to LoginSequence and keeps any error text. write then fills
 * the JSP template with those fields plus license and release details.
 */
package ingen.oasis.core.awi.nww.login;

import ingen.oasis.core.SystemIntalizer;
import ingen.oasis.core.awi.nww.widgets.PageLoader;
import ingen.oasis.core.system.ControlFile;

import istad.chs.DBLogin;

import java.io.IOException;
import java.io.Writer;

import norian.util.DateUtil;
import norian.util.Debug;
import norian.util.NString;
import norian.web.jssp.JSSP;
import norian.web.widgets.Dialog;
import norian.web.widgets.Form;
import norian.web.widgets.Page;
import norian.web.widgets.PageContext;
import norian.web.widgets.meta.ViewPort;

public class LoginDialog extends Dialog {
	private Page page = null;

	/**
	 * The email and password are kept between the submit and the next render so the form can be
	 * filled again after a failed attempt.
	 */
	private String email = "";

	private String password = "";

	/**
	 * Holds null after a successful login, or the text returned by LoginSequence or thrown by it
	 * after a failure.
	 */
	private String errorMessage = null;

	public LoginDialog(Page pg) {
		super("LoginDialog");
		page = pg;

		page.registerForm(new LoginForm());
		page.addMeta(new ViewPort());
		// The CSS link below requests "?GetFile=LoginDialog.css", which is served by the
		// PageLoader registered under the same name.
		page.addGetFile("LoginDialog.css", new PageLoader(this, "LoginDialog.css"));
		page.addCSS("?GetFile=LoginDialog.css");
	}

	@Override
	public Page getPage() {
		return page;
	}

	public class LoginForm extends Form {
		public LoginForm() {
			super("LoginForm");
		}

		@Override
		public void doSubAction(PageContext pc) {
			// getEmail and getPassword also store the submitted values in the dialog's fields, so
			// they appear in the template on the next render.
			String email = LoginDialog.this.getEmail(pc);
			String password = LoginDialog.this.getPassword(pc);
			try {
				LoginDialog.this.errorMessage = LoginSequence.getInstance().login(email, password, pc);
			} catch (Exception ex) {
				LoginDialog.this.errorMessage = ex.getMessage();
				Debug.getInstance().log(ex);
			}
		}
	}

	@Override
	public void write(PageContext pc, Writer os) throws IOException {
		os.write(getLoginDialogHtml());
	}

	private String getLoginDialogHtml() {
		try {
			JSSP jsp = new JSSP(LoginDialog.class, "LoginDialog.jsp");
			final String COPYRIGHT_KEY = "copyright";
			final String COMPANY_KEY = "companyName";
			final String RELEASE_KEY = "release";
			final String VERSION_KEY = "version";
			final String DBID = "dbId";
			final String EMAIL_KEY = "email";
			final String PASSWORD_KEY = "password";
			final String ERROR_MSG_KEY = "error";
			final String APP_CONTEXT = "appcontextname";
			jsp.setVariable(EMAIL_KEY, email);
			jsp.setVariable(PASSWORD_KEY, password);
			// A null error is rendered as an empty string, so the template always receives a
			// value.
			jsp.setVariable(ERROR_MSG_KEY, errorMessage == null?"":errorMessage);
			jsp.setVariable(APP_CONTEXT, ControlFile.getContext());
			jsp.setVariable(COPYRIGHT_KEY, getCopyRight());
			jsp.setVariable(COMPANY_KEY, getCompanyName());
			jsp.setVariable(RELEASE_KEY, getReleaseNumber());
			jsp.setVariable(VERSION_KEY, getOasisVersion());
			jsp.setVariable(DBID, getOasisLicenseDbid());
			jsp.process();
			return jsp.getHTML();
		} catch (Exception ex) {
			Debug.getInstance().log(ex);
		}

		return null;
	}

	private String getCopyRight() {
		// Produces a range ending at the current year, e.g. "2001 - " followed by that year's
		// number.
		StringBuilder copyRight = new StringBuilder("2001 - ");
		copyRight.append(DateUtil.getThisYear());
		return copyRight.toString();
	}

	private String getCompanyName() {
		return SystemIntalizer.getLicensedTo();
	}

	private String getReleaseNumber() {
		return DBLogin.getRelease();
	}

	private String getOasisVersion() {
		return DBLogin.getVersion();
	}

	private String getOasisLicenseDbid() {
		return SystemIntalizer.getDatabaseID();
	}

	private String getPassword(PageContext pc) {
		password = pc.getParameter("TF_Password");

		return password;
	}

	private String getEmail(PageContext pc) {
		email = pc.getParameter("TF_EMAIL");

		return email;
	}
}
