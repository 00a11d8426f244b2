/*
 * Edits a list of phone numbers bound to one data attribute of an IControlData row. bind loads the
 * phone kinds, then adds a hidden template row that the Add button clones in the browser. It then
 * adds one Phone_number per stored IPhone, or one new phone from the factory when the list is
 * empty. post rebuilds the visible rows from parallel request arrays. getValues collects rows that
 * have a kind and a number and writes the list back under the same attribute and row.
 * setDataAttribute and the width setters must be called before bind, since rows take those values
 * when created.
 */
package ingen.oasis.core.awi.nww.controls;

import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.nww.AControlFactory;
import ingen.oasis.core.awi.nww.IControlNWW;
import ingen.oasis.core.awi.nww.IControlRegistry;
import ingen.oasis.core.awi.nww.controls.style.OCSS_Application;
import ingen.oasis.interapp.supervisor.IPhone;
import ingen.oasis.interapp.supervisor.IPhoneFactory;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_PHONE_KINDS;

import java.sql.SQLException;
import java.util.ArrayList;

import norian.util.Debug;
import norian.util.NString;
import norian.web.widgets.Component;
import norian.web.widgets.Page;
import norian.web.widgets.PageContext;
import norian.web.widgets.scripts.CloneComponent;
import norian.web.widgets.scripts.False;
import norian.xml.doc.IXMLNode;

public class Phones extends norian.web.widgets.BorderContainer implements IControlNWW
{
  IControlRegistry cr;
  IXMLNode n;
  IControlData cd;
  String strData;
  int nRow;
  norian.web.widgets.VerticalContainer pnlNumbers = new norian.web.widgets.VerticalContainer();
  norian.web.widgets.Button cmdAdd = new norian.web.widgets.Button();
  IPhoneFactory pf;
  CHSC_PHONE_KINDS[] kindds = null;
  private int width;
  private int widthByPercentage;
  private String cssClass;

  public void initControl(AControlFactory cf, IControlRegistry cr, OCSS_StyleSet css)
  {
    this.cr = cr;
    n = css.getComponent();
    // This CSS id must match the selector passed to CloneComponent below, which copies
    // "#Phone_clone" into it.
    pnlNumbers.setCSSID("Phone_Numbers");
    super.add(pnlNumbers, "Center");
    norian.web.widgets.HorizontalContainer hc = new norian.web.widgets.HorizontalContainer();
    hc.setMarginTop(40);
    super.add(hc, "South");
    cmdAdd.setValue("Add");
    hc.add(cmdAdd);
    cmdAdd.addOnClick(new CloneComponent("$('#Phone_Numbers')", "$('#Phone_clone')"));
    cmdAdd.addOnClick(new False());
    // Style attributes are applied before the control registers itself with the registry.
    OCSS_Application.getInstance().applyAttributes(cr.getUserContext(), cf, cr, this, css);
    cr.addComponent(this);
  }

  public void setHorizontalAlignment(String s)
  {
  }

  public void setEditable(boolean b)
  {
  }

  public void setDataAttribute(String s)
  {
    strData = s;
  }

  public void setDataFormat(String s)
  {
  }

  public void setCaption(String s)
  {
    super.setContainerCaption(s);
  }

  public void setCaptionColor(String s)
  {
  }

  /**
   * Refreshes each row and numbers them from 1 in panel order; the template is added first, so
   * with two phones the ids are 1 (template), 2 and 3.
   */
  public void setValues()
    throws Exception
  {
    if (cd != null && !NString.isBlank(strData))
    {
      int id = 1;
      for (Component cmp : pnlNumbers.getComponents())
      {
        if (cmp instanceof Phone_number)
        {
          Phone_number pn = (Phone_number)cmp;
          pn.setValues();
          pn.setID(id++);
        }
      }
    }
  }
  public void setValues(Page pg, PageContext pc, UserContext context) throws Exception
  {
      setValues();
  }

  /**
   * The template row has no bound phone and returns null, so it is skipped, as are rows with a
   * blank kind or number. An empty list is still written back.
   */
  public void getValues()
    throws Exception
  {
    if (cd != null && !NString.isBlank(strData))
    {
      ArrayList<IPhone> al = new ArrayList<IPhone>();
      for (Component cmp : pnlNumbers.getComponents())
      {
        if (cmp instanceof Phone_number)
        {
          Phone_number pn = (Phone_number)cmp;
          IPhone ph = pn.getValues();
          if (ph != null && !NString.isBlank(ph.getKind())&&!NString.isBlank(ph.getPhoneNumber()))
            al.add(ph);
        }
      }
      cd.setValue(strData, nRow, al);
    }
  }

  public void addPhone()
    throws SQLException
  {
    // Without a factory no row is added.
    if(pf != null)
    {
      IPhone ph = pf.newPhone();
      addPhone(ph);
    }
  }
  
  /**
   * Widths are set before values and kinds last, so each row keeps its phone's kind instead of the
   * "Phone" default.
   */
  public void addPhone(IPhone ph)
  {
    if(ph != null)
    {
      Phone_number pn = new Phone_number(this);
      pn.setMarginBottom(24);
      pn.setWidthByPercentage(widthByPercentage);
      pn.setWidth(width);
      pn.setValues(ph);
      pn.setKinds(kindds);
      pnlNumbers.add(pn);
    }
  }
  
  /**
   * Returns the fixed text "Phones" rather than any data; the matching setters ignore their input.
   */
  public String getStringValue()
  {
    return "Phones";
  }

  public void setStringValue(String s)
  {
  }

  public Object getNativeValue()
  {
    return "Phones";
  }

  public void setNativeValue(Object obj)
  {
  }

  public void bind(IControlData icd, int n)
    throws Exception
  {
    this.cd = icd;
    nRow = n;
    // Kinds are loaded before the template is built so its combo box is filled.
    kindds = CHSC_PHONE_KINDS.getAll(cd.getContext().getAnyConnection());
    // hidden template row that the Add button clones
    Phone_number pnHidden = new Phone_number(this);
    pnHidden.setMarginBottom(24);
    pnHidden.setWidthByPercentage(widthByPercentage);
    pnHidden.setWidth(width);
    pnHidden.setKinds(kindds);
    pnlNumbers.add(pnHidden);
    pnHidden.setCSSID("Phone_clone");
    pnHidden.setVisible(false);
    if (cd != null && !NString.isBlank(strData))
    {
      // The factory is read from the attribute name plus "Factory", e.g. "Home" → "HomeFactory".
      pf = (IPhoneFactory)cd.getValue(strData + "Factory", n);
      ArrayList<IPhone> al = (ArrayList<IPhone>)cd.getValue(strData, n);
      if(al != null && !al.isEmpty())
      {
        for(IPhone p : al)
        {
          addPhone(p);
        }
      }
      else
      {
        // A missing or empty list yields a single new row, provided a factory was found.
        addPhone();
      }
    }
    
  }

  public IControlData getControlData()
  {
    return cd;
  }

  public int getRow()
  {
    return nRow;
  }

  public IControlRegistry getControlRegistry()
  {
    return cr;
  }

  /**
   * Returns the parent only when it is an IControl, otherwise null.
   */
  public IControl getAWWParent()
  {
    IControl ctrl = null;
    if(getParent() instanceof IControl)
      ctrl = (IControl)getParent();
    return ctrl;
  }

  /**
   * Only direct children that are IControl are returned.
   */
  public ArrayList<IControl> getAWWChildren()
  {
    ArrayList<IControl> al = new ArrayList<IControl>();
    for(Component component : getComponents())
    {
      if(component instanceof IControl)
        al.add((IControl)component);
    }
    return al;
  }

  public IXMLNode getAWWConfig()
  {
    return n;
  }

  public void post(PageContext pc)
  {
    // Parameters are named "TF_" plus the row field names, e.g. "TF_Home_Phone".
    String[] strKinds =  pc.getParameterValues("TF_" + strData + "_Kind");
    String[] strPhones = pc.getParameterValues("TF_" + strData + "_Phone");
    String[] strExtensions = pc.getParameterValues("TF_" + strData + "_Extension");
    // Any posted phone array clears every visible row, keeping the hidden template, before the rows
    // are rebuilt from the request.
    if(strPhones != null && strPhones.length > 0)
    {
      ArrayList<Component> al = new ArrayList<Component>();
      for (Component cmp : pnlNumbers.getComponents())
      {
        if (cmp.isVisible())
          al.add(cmp);
      }
      for (Component cmp : al)
      {
          pnlNumbers.remove(cmp);
      }    
    }
    try
    {
      if(strPhones != null && pf != null)
      {
        // The arrays are read by the same index, so kinds and extensions need at least as many
        // entries as phones. A shorter or missing array throws inside the try, is logged, and
        // keeps only the rows added before it.
        for(int nIndex = 0; nIndex < strPhones.length; nIndex++)
        {
          IPhone phone = pf.newPhone();
          phone.setKind(strKinds[nIndex]);
          phone.setPhoneNumber(strPhones[nIndex]);
          phone.setExtension(strExtensions[nIndex]);
          addPhone(phone);
        }
      }
    }
    catch (Exception ex)
    {
      Debug.getInstance().log(ex);
    }
  }
/**
 * Stored only for rows created later; existing rows are not resized.
 */
public void setWidth(int width)
{
	this.width=width;
}

public void setWidthByPercentage(int width)
{
	this.widthByPercentage=width;
}

@Override
public void addCSSClass(String cssClass) {
	// Each call overwrites the remembered class, while the superclass receives every one.
	this.cssClass = cssClass;
	super.addCSSClass(cssClass);
}
}
