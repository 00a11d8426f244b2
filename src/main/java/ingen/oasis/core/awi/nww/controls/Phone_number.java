/*
 * Edits one phone entry as a wrapping row of a kind combo box, number field, extension field and
 * Remove button. setValues copies an IPhone into the fields, and getValues writes the fields back
 * into that same IPhone. With no phone bound, getValues changes nothing and returns null. Field
 * names come from the owning Phones' data attribute, so every row posts under the same names.
 */
package ingen.oasis.core.awi.nww.controls;

import ingen.oasis.interapp.supervisor.IPhone;

import istad.chs.supervisor.CHSC_PHONE_KINDS;

import norian.web.widgets.ComboBox;
import norian.web.widgets.scripts.False;
import norian.web.widgets.scripts.RemoveComponent;

public class Phone_number extends norian.web.widgets.HorizontalContainer
{
  IPhone phone;
  ComboBox cmb = new ComboBox();
  norian.web.widgets.TextField tfPhone = new norian.web.widgets.TextField();
  norian.web.widgets.TextField tfExtension = new norian.web.widgets.TextField();
  norian.web.widgets.Button cmdDelete = new norian.web.widgets.Button();
  Phones phones;
  int nID;
  private int width=-1;
  private int widthByPercentage;
  
  public Phone_number(Phones p)
  {
    setStyle("align-items", "center");
    setStyle("flex-wrap", "wrap");
    phones = p;
    // Names are "<data>_Kind", "_Phone" and "_Extension", identical across rows, which is why
    // Phones reads them back as parallel arrays.
    cmb.setName(p.strData + "_Kind");
    cmb.setMarginBottom(8);
    super.add(cmb);
    cmb.setMarginRight(8);
    tfPhone.setName(p.strData + "_Phone");
    tfPhone.setMarginRight(8);
    tfPhone.setMarginBottom(8);
    super.add(tfPhone);
    tfExtension.setName(p.strData + "_Extension");
    tfExtension.setWidth(80);
    tfExtension.setMarginBottom(8);
    tfExtension.setMarginRight(8);
    super.add(tfExtension);
    cmdDelete.setValue("Remove");
    cmdDelete.setMarginBottom(8);
    cmdDelete.setMarginTop(8);
    super.add(cmdDelete);
    // Removal happens in the browser by deleting the button's parent element; the bound IPhone is
    // not changed here.
    cmdDelete.addOnClick(new RemoveComponent("$(this).parent()"));
    cmdDelete.addOnClick(new False());

  }
  public void setValues(IPhone p)
  {
    phone = p;
    setValues();
  }

  /**
   * Selection defaults to "Phone" and is then overridden by the bound phone's kind, so calling
   * this after setValues keeps that kind.
   */
  public void setKinds(CHSC_PHONE_KINDS[] arKinds)
  {
    for(CHSC_PHONE_KINDS kind: arKinds)
    {
      cmb.addItem(kind.getKind());
    }
    cmb.setValue("Phone");
    if (phone != null)
      setKind(phone.getKind());
  }
  
  /**
   * Stored widths reach the number field only here, so setWidth and setWidthByPercentage must come
   * before this call.
   */
  public void setValues()
  {
	  if(width>0)
		  tfPhone.setWidth(width);
	  if(widthByPercentage>0)
		  tfPhone.setWidthByPercentage(widthByPercentage);
    if (phone != null)
    {
      setKind(phone.getKind());
      tfPhone.setValue(phone.getPhoneNumber());
      tfExtension.setValue(phone.getExtension());
    }
  }
  void setKind(String s)
  {
    cmb.setValue(s);
  }

  String getKind()
  {
    return (cmb.stringValue());
  }

  public IPhone getValues()
  {
    if (phone != null)
    {
      phone.setKind(getKind());
      phone.setPhoneNumber(tfPhone.stringValue());
      phone.setExtension(tfExtension.stringValue());
    }
    return (phone);
  }

  public void setID(int id)
  {
    nID = id;
  }

  /**
   * Appends the row id, e.g. "X" with id 3 → "X_3"; the id is 0 until setID.
   */
  public String getName()
  {
    return (super.getName() + "_" + nID);
  }
  
  public void setWidth(int width)
  {
	  this.width=width;
  }
  
  public void setWidthByPercentage(int width)
  {
	  this.widthByPercentage=width;
  }
}
