/*
 * Web-widget editor for one specifier of a transaction: a role label, company field, sales-user
 * combo, contact field and influence number, plus hidden fields that carry the role, distributor
 * ID and contact IDs. The specifier lives as a JSON string in the bound control data under the
 * "data" style attribute. setValues parses that string into jo and fills the widgets, and
 * getValues copies the widgets back into jo and writes its JSON to the same slot. initControl and
 * bind must run before setValues, because it reads the style set and control data they store.
 * Sales users and roles are cached in static fields shared by every instance.
 */
package ingen.oasis.specifiers.awi.nww;

import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.nww.AControlFactory;
import ingen.oasis.core.awi.nww.IControlNWW;
import ingen.oasis.core.awi.nww.IControlRegistry;

import istad.chs.UserContext;
import istad.chs.projects.CHSC_PROJECTROLE;
import istad.chs.supervisor.CHSC_USERS;

import java.sql.SQLException;
import java.util.ArrayList;

import norian.json.JObject;
import norian.util.Debug;
import norian.util.Internet;
import norian.web.widgets.ComboBox;
import norian.web.widgets.HorizontalContainer;
import norian.web.widgets.Label;
import norian.web.widgets.LabeledNumberField;
import norian.web.widgets.Page;
import norian.web.widgets.PageContext;
import norian.web.widgets.TextField;
import norian.web.widgets.VerticalContainer;
import norian.xml.doc.IXMLNode;

public class SpecifierTransactionUI extends HorizontalContainer implements IControlNWW
	{
	/**
	 * Static, so the first successful load is reused by every instance and is not reloaded by this
	 * class.
	 */
	static CHSC_PROJECTROLE[] roles;
	static CHSC_USERS[] users;
		
	Label lblRole = new Label("Role: ");
	TextField tfRole = new TextField();
	TextField tfSpecifier = new TextField();
	ComboBox cmbSalesUser = new ComboBox();
	TextField tfContact = new TextField();
	LabeledNumberField tfInfluence = new LabeledNumberField();
	TextField tfDistributorID = new TextField();
	TextField tfContactID = new TextField();
	TextField tfContactDBID = new TextField();
		
	AControlFactory cf;
	IControlRegistry cr;
	OCSS_StyleSet set;
	Page pg;
	PageContext pc;
	UserContext context;
	IControlData cd;
	int nRow;
	
	/**
	 * Guards the one-time filling of the sales-user combo in setValues(Page, PageContext,
	 * UserContext).
	 */
	boolean bInit = true;

	/**
	 * The key-down handler on the specifier field, added only once; later calls update its API.
	 */
	PopupAPIOnKeyDown keyDown;

	String strName;
	String strData;
	
	/**
	 * Current specifier JSON; it is null until setValues runs, so getRole throws
	 * NullPointerException before then and getValues does nothing.
	 */
	JObject jo;
	
	/**
	 * Builds the fixed layout: a hidden role field and the role label, then a row with the company
	 * field, hidden distributor ID and sales combo, then a lower row with the contact, hidden
	 * contact IDs and influence.
	 */
	public SpecifierTransactionUI()
		{
		setID("Specifiers");
		VerticalContainer vcOuter = new VerticalContainer();
		super.add(vcOuter);
		super.setMarginTop(5);
		super.setMarginLeft(25);
		super.setMarginRight(5);
		super.setMarginBottom(5);
		
		lblRole.setFontSize(20);
		lblRole.setMarginTop(3);
		lblRole.setMarginRight(3);
		tfRole.setVisible(false);
		vcOuter.add(tfRole);
		vcOuter.add(lblRole);

		HorizontalContainer hcTop = new HorizontalContainer();
		vcOuter.add(hcTop);
		
		tfSpecifier.setWidth(200);
		tfSpecifier.setFontSize(20);
		tfSpecifier.setPlaceholder("Company");
		hcTop.add(tfSpecifier);
		
		tfDistributorID.setVisible(false);
		hcTop.add(tfDistributorID);
		hcTop.add(cmbSalesUser);
		
		HorizontalContainer hcBottom = new HorizontalContainer();
		hcBottom.setMarginBottom(8);
		vcOuter.add(hcBottom);
		
		tfContact.setFontSize(15);
		tfContact.setWidth(200);
		tfContact.setPlaceholder("Contact");
		hcBottom.add(tfContact);
		
		tfContactDBID.setVisible(false);
		hcBottom.add(tfContactDBID);
		
		tfContactID.setVisible(false);
		hcBottom.add(tfContactID);
		
		tfInfluence.setWidth(50);
		hcBottom.add(tfInfluence);
		
		}

	@Override
	public void initControl(AControlFactory cf, IControlRegistry cr, OCSS_StyleSet set)
		{
		this.cf = cf;
		this.cr = cr;
		this.set = set;
		// Child names come from the name style so that each specifier on a page gets distinct form
		// names; for example, name "Spec1" gives "Spec1_Specifier" and "Spec1_Contact".
		strName = set.getStyleValue("name");
		strData	 = set.getStyleValue("data");
		setName("TF_" + strName);
		tfSpecifier.setName(strName + "_Specifier");
		tfDistributorID.setName(strName + "_DistributorID");
		cmbSalesUser.setName(strName + "_Sales");
		tfInfluence.setName(strName + "_Influence");
		tfContact.setName(strName + "_Contact");
		tfContactID.setName(strName + "_ContactID");
		tfContactDBID.setName(strName + "_ContactDBID");
		cr.addComponent(this);
		}

	@Override
	public void setValues(Page pg, PageContext pc, UserContext context) throws Exception
		{
		this.pg = pg;
		this.pc = pc;
		this.context = context;
		// The combo gets an empty first entry for no sales user, then each sales user's full name;
		// it is filled only once per instance because setValues can be called again.
		if(bInit)
			{
			bInit = false;
			cmbSalesUser.addItem("");
			for(CHSC_USERS user: getUsers())
				cmbSalesUser.addItem(user.getFullName());
			}
		setValues();
		}

	@Override
	public String getStringValue()
		{
		// Returns a fixed marker; the specifier data itself travels through the control data in
		// getValues and setValues.
		return "SpecifierTransactionUI";
		}

	@Override
	public void setStringValue(String value)
		{
		}
	
	public String getRole()
		{
		return jo.getStringForKey("Role");
		}

	@Override
	public Object getNativeValue()
		{
		return "SpecifierTransactionUI";
		}

	@Override
	public void setNativeValue(Object value)
		{
		}

	@Override
	public void bind(IControlData cd, int nRow) throws Exception
		{
		this.cd = cd;
		this.nRow = nRow;
		}

	@Override
	public void getValues() throws Exception
		{
		if(jo != null)
			{
			jo.set("Role", tfRole.getFormattedValue());
			jo.set("CustomerName", tfSpecifier.getFormattedValue());
			jo.set("DistributorID", tfDistributorID.getFormattedValue());
			// The combo's selected object is cast to String and stored as SalesUser, the same key
			// setValues uses to select it.
			jo.set("SalesUser", (String)cmbSalesUser.getObjectValue());
			jo.set("ContactName", tfContact.getFormattedValue());
			jo.set("ContactDBID", tfContactDBID.getFormattedValue());
			jo.set("ContactID", tfContactID.getFormattedValue());
			jo.set("Influence", tfInfluence.stringValue());
			// The JSON is written back under the same data attribute and row it was read from.
			cd.setValue(set.getStyleValue("data"), nRow, jo.getJSON());
			}
		}

	@Override
	public void setValues() throws Exception
		{
		// A string value is parsed as existing specifier JSON; anything else starts a new object
		// whose role comes from the role style attribute, with every other key absent.
		Object data = cd.getValue(set.getStyleValue("data"), nRow);
		if(data instanceof String)
			jo = new JObject((String)data);
		else
			{
			jo = new JObject();
			jo.set("Role", set.getStyleValue("role"));
			}
		cmbSalesUser.setValue(jo.getStringForKey("SalesUser"));
		String strRole = jo.getStringForKey("Role");
		lblRole.setValue(strRole);
		tfRole.setValue(strRole);
		tfSpecifier.setValue(jo.getStringForKey("CustomerName"));
		tfDistributorID.setValue(jo.getStringForKey("DistributorID"));
		String strContactName = jo.getStringForKey("ContactName");
		tfContact.setValue(strContactName);
		// The role is URL-encoded into the lookup API; for example, role "Owner" gives
		// GetMatchingSpecifierOrContact&Role=Owner&FindText={text}.
		String strAPIContact = "GetMatchingSpecifierOrContact&Role=" + Internet.url_encode(strRole) + "&FindText={text}";
		// Added on the first setValues call only, so repeated calls do not add more handlers.
		if(keyDown == null)
			{
			keyDown = new PopupAPIOnKeyDown(strAPIContact, true);
			tfSpecifier.addOnKeyDown(keyDown);
			}
		keyDown.strAPI = strAPIContact;
		tfContactDBID.setValue(jo.getStringForKey("ContactDBID"));
		tfContactID.setValue(jo.getStringForKey("ContactID"));
		tfInfluence.setValue(jo.getStringForKey("Influence"));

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
		return set.getComponent();
		}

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
	 * Loads the sales users on the first call, using the context stored by setValues; on
	 * SQLException the error is logged, null is returned and the next call tries again.
	 */
	public CHSC_USERS[] getUsers()
		{
		if(users == null)
			try
				{
				users = CHSC_USERS.getSalesUsers(context);
				}
			catch(SQLException ex)
				{
				Debug.getInstance().log(ex);
				}
		return users;
		}
	
	/**
	 * Same lazy load as getUsers, logging any failure, but for all project roles.
	 */
	public CHSC_PROJECTROLE[] getRoles()
		{
		if(roles == null)
			try
				{
				roles = CHSC_PROJECTROLE.getAll(context.getAnyConnection());
				}
			catch(SQLException ex)
				{
				Debug.getInstance().log(ex);
				}
		return roles;
		}
	


	}
