/*
 * Swing control that edits one specifier record (role, company, sales user, contact, influence)
 * held as a JSON string in one cell of the bound control data. bind chooses the data and row.
 * setValues(frame, context) keeps the context, fills the sales-user combo once, then parses the
 * cell into jo and copies it to the fields; getValues writes the fields back into jo and stores
 * its JSON in the same cell. The company and contact fields offer API type-ahead whose chosen
 * entry replaces jo, and the role label opens a popup of project roles.
 */
package ingen.oasis.specifiers.awi.swing;

import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.swing.AControlFactory;
import ingen.oasis.core.awi.swing.IControlRegistry;
import ingen.oasis.core.awi.swing.IControlSwing;
import ingen.oasis.core.awi.swing.IFrame;

import istad.chs.UserContext;
import istad.chs.projects.CHSC_PROJECTROLE;
import istad.chs.supervisor.CHSC_ACCOUNT;
import istad.chs.supervisor.CHSC_ACCOUNT_Factory;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.supervisor.CHSC_USERS;
import istad.util.StringExtras;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;

import norian.json.JObject;
import norian.swing.TextField;
import norian.util.Debug;
import norian.util.NString;
import norian.xml.doc.IXMLNode;

public class SpecifierTransactionUI extends JPanel
	implements IControlSwing 
	{
	/**
	 * Loaded lazily and shared by every instance; nothing in this class clears them, so the first
	 * successful load is kept.
	 */
	static CHSC_PROJECTROLE[] roles;
	static CHSC_USERS[] users;
	JLabel lblRole = new JLabel("Role: ");
	TextField tfSpecifier = new TextField();
	TextField tfContact = new TextField();
	JComboBox cmbSalesUser = new JComboBox();
	JTextField tfInfluence = new JTextField();
	AControlFactory cf;
	IControlRegistry cr;
	OCSS_StyleSet set;
	UserContext context;
	IControlData cd;
	int nRow;
	/**
	 * Guards the one-time filling of cmbSalesUser so repeated setValues calls don't add the names
	 * again.
	 */
	boolean bInit = true;
	/**
	 * Current record; null until setValues() runs, and replaced wholesale by setSelected.
	 */
	JObject jo;
	
	public SpecifierTransactionUI()
		{
		super.setOpaque(false);
		super.setLayout(new FlowLayout(FlowLayout.LEFT, 5,5));
		JPanel pnlOuter = new JPanel();
		pnlOuter.setLayout(new BoxLayout(pnlOuter,BoxLayout.Y_AXIS));
		pnlOuter.setOpaque(false);
		super.add(pnlOuter);
		// The label text is the role value itself, read by getRole and saved by getValues.
		lblRole.addMouseListener(new MouseAdapter()
			{
			@Override
			public void mouseClicked(MouseEvent e)
				{
				showRoleMenu();
				}
			});
		JPanel pnlRole = new JPanel(new FlowLayout(FlowLayout.LEFT,0,0));
		pnlRole.add(lblRole);
		pnlRole.setOpaque(false);
		pnlOuter.add(pnlRole);
		JPanel pnlTop = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
		pnlTop.setOpaque(false);
		pnlOuter.add(pnlTop);
		tfSpecifier.setColumns(12);
		tfSpecifier.setPlaceholder("Company");
		// false makes the popup search companies and return CustomerName as the field text.
		tfSpecifier.setPopUpMenuSource(new PopUpMenuSource(this, false));
		// Leaving the field re-checks the record's distributor; SQL errors are only logged.
		tfSpecifier.addFocusListener(new FocusAdapter()
			{
			@Override
			public void focusLost(FocusEvent e)
				{
				try
					{
					validateCustomerName();
					}
				catch (SQLException ex)
					{
					Debug.getInstance().log(ex);
					}
				}
			});
		pnlTop.add(tfSpecifier);
		pnlTop.add(cmbSalesUser);
		JPanel pnlBottom = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 2));
		pnlBottom.setOpaque(false);
		pnlOuter.add(pnlBottom);
		tfContact.setColumns(12);
		tfContact.setPlaceholder("Contact");
		// true filters by the record's DistributorID and returns ContactName.
		tfContact.setPopUpMenuSource(new PopUpMenuSource(this, true));
		// A contact pick can change DistributorID, so the same company check runs here.
		tfContact.addFocusListener(new FocusAdapter()
		{
		@Override
		public void focusLost(FocusEvent e)
			{
			try
				{
				validateCustomerName();
				}
			catch (SQLException ex)
				{
				Debug.getInstance().log(ex);
				}
			}
		});
		pnlBottom.add(tfContact);
		tfInfluence.setColumns(3);
		pnlBottom.add(tfInfluence);
		}

	/**
	 * cr and set must be in place before setValues or getValues, which read the cell key from
	 * set's "data" style value.
	 */
	@Override
	public void initControl(AControlFactory cf, IControlRegistry cr,
			OCSS_StyleSet set)
		{
		this.cf=cf;
		this.cr = cr;
		this.set = set;
		cr.addComponent(this);
		}
	@Override
	public void setValues(IFrame frm, UserContext context)
			throws Exception
		{
		// Stored first because the first getUsers load needs the context.
		this.context=context;
		if (bInit)
			{
			bInit = false;
			// Gives the combo an empty choice ahead of the user names.
			cmbSalesUser.addItem("");
			for (CHSC_USERS user : getUsers())
				{
				// Only names are added, which getSalesUser looks up by full name; only
				// setSalesUserID adds objects.
				cmbSalesUser.addItem(user.getFullName());
				}
			}
		setValues();
		}
	@Override
	public String getStringValue()
		{
		return "Specifier";
		}
	/**
	 * String and native values are unused; data travels only through the JSON cell.
	 */
	@Override
	public void setStringValue(String value)
		{
		}
	@Override
	public Object getNativeValue()
		{
		return null;
		}
	@Override
	public void setNativeValue(Object value)
		{
		}
	/**
	 * Must run before setValues(), which reads cd at nRow.
	 */
	@Override
	public void bind(IControlData cd, int nRow) throws Exception
		{
		this.cd=cd;
		this.nRow=nRow;
		}
	@Override
	public void getValues() throws Exception
		{
		// Nothing is written until a record exists.
		if (jo != null)
			{
			jo.set("Role", lblRole.getText());
			jo.set("CustomerName", tfSpecifier.getText());
			Object selUser = cmbSalesUser.getSelectedItem();
			// A user object (added by setSalesUserID) or a plain name string is stored as the full
			// name; no selection stores null.
			jo.set("SalesUser", selUser instanceof CHSC_USERS ? ((CHSC_USERS)selUser).getFullName() : (String)selUser);
			jo.set("ContactName", tfContact.getText());
			jo.set("Influence",tfInfluence.getText());
			// Keys not shown in the fields, such as DistributorID from a popup pick, stay in jo
			// and are saved too.
			cd.setValue(set.getStyleValue("data"), nRow, jo.getJSON());
			}
		}
	@Override
	public void setValues() throws Exception
		{
		// A non-string cell starts a fresh record whose role comes from the style set's "role"
		// value.
		Object o = cd.getValue(set.getStyleValue("data"), nRow);
		if (o instanceof String)
			{
			jo = new JObject((String)o);
			}
		else
			{
			jo = new JObject();
			jo.set("Role",set.getStyleValue("role"));
			}
		lblRole.setText(jo.getStringForKey("Role"));
		updateValues();
		}
	public void updateValues()
		{
		tfSpecifier.setText(jo.getStringForKey("CustomerName"));
		// The name is matched by equals against combo items; in a non-editable JComboBox an
		// unmatched name leaves the selection unchanged.
		cmbSalesUser.setSelectedItem(jo.getStringForKey("SalesUser"));
		String strContactName = jo.getStringForKey("ContactName");
		tfContact.setText(strContactName);
		tfInfluence.setText(jo.getStringForKey("Influence"));
		}

	@Override
	public IControlData getControlData()
		{
		return cd;
		}

	@Override
	public int getRow()
		{
		return nRow;
		}

	@Override
	public ingen.oasis.core.awi.IControlRegistry getControlRegistry()
		{
		return cr;
		}

	/**
	 * No parent, children or config are exposed; these return null.
	 */
	@Override
	public IControl getAWWParent()
		{
		return null;
		}

	@Override
	public ArrayList<IControl> getAWWChildren()
		{
		return null;
		}

	@Override
	public IXMLNode getAWWConfig()
		{
		return null;
		}

	/**
	 * Alignment, editability, data and caption hints from the framework are ignored.
	 */
	@Override
	public void setHorizontalAlignment(String alignment)
		{
		
		}

	@Override
	public void setEditable(boolean editable)
		{
	
		}

	@Override
	public void setDataAttribute(String attribute)
		{
		}

	@Override
	public void setDataFormat(String format)
		{
		}

	@Override
	public void setCaption(String caption)
		{
		}
	@Override
	public void setCaptionColor(String color)
	{
	}

	/**
	 * Loads sales users with the current context on first call; after a logged SQLException it
	 * returns null and the next call retries.
	 */
	public CHSC_USERS[] getUsers()
		{
		if (users == null)
			{
			try
				{
				users = CHSC_USERS.getSalesUsers(context);
				}
			catch (SQLException ex)
				{
				Debug.getInstance().log(ex);
				}
			}
		return users;
		}
	/**
	 * Same lazy static caching as getUsers, using any connection from the context.
	 */
	public CHSC_PROJECTROLE[] getRoles()
		{
		if (roles == null)
			{
			try
				{
				roles = CHSC_PROJECTROLE.getAll(getContext().getAnyConnection());
				}
			catch (SQLException ex)
				{
				Debug.getInstance().log(ex);
				}
			}
		return roles;
		}
	void showRoleMenu()
		{
		JPopupMenu popup = new JPopupMenu();
		for (CHSC_PROJECTROLE role : getRoles())
			{
			RoleMenu item = new RoleMenu(role);
			// Without this the item's click could not reach setRole.
			item.ui = this;
			popup.add(item);
			}
		// Opens just below the label.
		popup.show(lblRole,0,lblRole.getHeight());
		}
	public void setRole(String role)
		{
		lblRole.setText(role);
		}
	public String getRole()
		{
		return lblRole.getText();
		}
	public UserContext getContext()
		{
		return context;
		}
	/**
	 * A user object is returned directly; a name string is resolved to the first cached user with
	 * an equal full name, or null if none matches.
	 */
	public CHSC_USERS getSalesUser()
		{
		CHSC_USERS user = null;
		Object sel = cmbSalesUser.getSelectedItem();
		if (sel instanceof CHSC_USERS)
			{
			user = (CHSC_USERS)sel;
			}
		else if (sel instanceof String && getUsers() != null)
			{
			for (CHSC_USERS u : getUsers())
				{
				if (StringExtras.isEqualNULL(u.getFullName(), (String)sel))
					{
					user = u;
					break;
					}
				}
			}
		return user;
		}
	/**
	 * The scan only matches user objects, not the name strings added in setValues, so an ID is
	 * found only if an earlier call added it. Otherwise the user is loaded and appended as an
	 * object, and later calls find it directly.
	 */
	public void setSalesUserID(String strUserID) throws SQLException
		{
		int nSel = -1;
		for (int nIndex = 0; nIndex < cmbSalesUser.getItemCount(); nIndex++)
			{
			if (cmbSalesUser.getItemAt(nIndex) instanceof CHSC_USERS)
				{
				CHSC_USERS user = (CHSC_USERS)cmbSalesUser.getItemAt(nIndex);
				if (user != null)
					{
					if (StringExtras.isEqualNULL(user.getUserID(), strUserID))
						{
						nSel = nIndex;
						break;
						}
					}
				}
			}
		if (nSel >= 0)
			{
			cmbSalesUser.setSelectedIndex(nSel);
			}
		else
			{
			CHSC_USERS user = CHSC_USERS.getUser(getContext(), strUserID);
			if (user != null)
				{
				// Appended only when the loaded user's ID equals the requested one exactly.
				if (user.getUserID().equals(strUserID))
					{
					cmbSalesUser.addItem(user);
					cmbSalesUser.setSelectedItem(user);
					}
				}
			}
		}
	/**
	 * Uses the user's AccountID when set; otherwise it looks the account up by the user ID.
	 * Returns null for no user, no account, or any logged error.
	 */
	public String getAccountID()
		{
		String strAccountID=null;
		CHSC_USERS user = getSalesUser();
		if (user != null)
			{
			try
				{
				if (StringExtras.isBlankNULL(user.getAccountID()))
					{
					CHSC_ACCOUNT act = CHSC_ACCOUNT_Factory.getInstance()
							.getAccountByID(getContext(), user.getUserID());
					if (act != null)
						{
						strAccountID = act.getAccountID();
						}
					}
				else
					{
					CHSC_ACCOUNT act = CHSC_ACCOUNT_Factory.getInstance()
							.getAccountByID(getContext(), user.getAccountID());
					if (act != null)
						{
						strAccountID = act.getAccountID();
						}		
					}
				}
			catch (Exception ex)
				{
				istad.util.Debug.log(ex);
				}
			}
		return strAccountID;
		}
	public String getDistributorID()
		{
		return jo==null?null:jo.getStringForKey("DistributorID");
		}
	/**
	 * Needs jo to exist, i.e. setValues() or a popup pick has run.
	 */
	public void setDistributorID(String distributorID)
		{
		jo.set("DistributorID",distributorID);
		}
	
	/**
	 * Colors the company field yellow when it has text but no distributor is found. The lookup
	 * uses the record's DistributorID, not the typed text, so the result depends on the last popup
	 * pick or loaded cell.
	 */
	void validateCustomerName() throws SQLException
		{
		if (NString.blank(tfSpecifier.getText()))
			{
			tfSpecifier.setBackground(Color.white);
			tfSpecifier.setToolTipText("");
			}
		else
			{
			CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance()
					.getDistributor(getContext(), getDistributorID());
			if (dist == null)
				{
				tfSpecifier.setBackground(Color.yellow);
				tfSpecifier.setToolTipText("Specifier not in database.");
				}
			else
				{
				tfSpecifier.setBackground(Color.white);
				tfSpecifier.setToolTipText("");
				}
			}
		}
	/**
	 * Called from the popup's getText. lblRole is not refreshed here, so the next getValues writes
	 * the label's role into this entry.
	 */
	public void setSelected(JObject joSelected)
		{
		jo=joSelected;
		updateValues();
		}
	}
