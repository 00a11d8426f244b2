/*
 * An editor data source lets a user view and edit one manufacturer's P2P feature flags next to a
 * table of all manufacturers. setURI resolves the URI to a database object and, when that is a
 * manufacturer, wraps it in P2PManufacturer. The flag keys in getValue and setValue then read and
 * write that wrapper. The Save action opens a transaction, gathers control values, saves the
 * wrapper and reloads the frame. The table model is built on first use and cached.
 */
package ingen.oasis.p2p.awi;

import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.core.awi.event.ActionListener;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.p2p.api.P2PManufacturer;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.sql.DBObject;

import norian.util.Debug;
import norian.util.NString;

public class P2PManufacturersSource implements IControlData, ActionListener {
  UserContext context;
  String strURI;
  ManufacturersModel model;
  CHSC_MANUFACTURERS mfg;
  P2PManufacturer p2pr;

  @Override
  public void setContext(UserContext context) {
    this.context = context;
  }

  @Override
  public UserContext getContext() {
    return context;
  }

  /**
   * Call setContext first, because resolving the URI uses the stored context.
   */
  @Override
  public void setURI(String str) throws Exception {
    this.strURI = str;

    URIToObject uto = new URIToObject(str);
    DBObject dbo = uto.getTransactionDBO(context, 0);

    // If the URI resolves to anything else, mfg and p2pr keep their old values, which may be null.
    // A flag key then throws NullPointerException, which getValue and setValue catch and log,
    // giving null or no change.
    if (dbo instanceof CHSC_MANUFACTURERS) {
      mfg = (CHSC_MANUFACTURERS) dbo;
      p2pr = new P2PManufacturer(context, mfg);
    }
  }

  @Override
  public String getURI() {
    return strURI;
  }

  @Override
  public Object getValue(String str, int nRow) {
    Object o = null;
    try {
      switch (str) {
      case "ManufacturerID":
        o = getManufacturersModel(getContext()).getManufacturerID(nRow);
        break;
      case "manufacturers":
        o = getManufacturersModel(getContext());
        break;
      case "ManufacturerName":
        // The key string is also the name of the manufacturer field that is read.
        o = mfg.get(str);
        break;
      case "PricingActive":
        o = p2pr.isPricingActive();
        break;
      case "ForecastActive":
        o = p2pr.isForecastActive();
        break;
      case "RFQActive":
        o = p2pr.isRFQActive();
        break;
      }
    } catch (Exception ex) {
      Debug.getInstance().log(ex);
    }
    return o;
  }

  @Override
  public void setValue(String str, int nRow, Object o) {
    try {
      switch (str) {
      case "PricingActive":
      // A value that is not a Boolean, including null, is ignored and the flag is left unchanged.
      if (o instanceof Boolean) {
        Boolean b = (Boolean)o;
        p2pr.setPricingActive(b.booleanValue());
      }  
      break;
      case "ForecastActive":
      if (o instanceof Boolean) {
        Boolean b = (Boolean)o;
        p2pr.setForecastActive(b.booleanValue());
      }  
      break;
      case "RFQActive":
      if (o instanceof Boolean) {
        Boolean b = (Boolean)o;
        p2pr.setRFQActive(b.booleanValue());
      }  
      break;
      }
    } catch (Exception ex) {
      Debug.getInstance().log(ex);
    }
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    if (e != null) {
      if (NString.equals(e.getActionCommand(), "Save")) {
        // try-with-resources closes the transaction context even when the save throws. The
        // exception is only logged and the frame is not reloaded.
        try (UserContext context = e.getEnvironment().getContext().startTransaction()) {
          e.getEnvironment().getControlRegistry().getValues();
          p2pr.save(context);
          e.getEnvironment().reloadFrame();
        } catch (Exception ex) {
          Debug.getInstance().log(ex);
        }
      }
    }
  }

  /**
   * The model is built once, with whatever context the first call passes, and reused after that.
   * Later changes to manufacturers do not show until a new source is created.
   */
  public ManufacturersModel getManufacturersModel(UserContext context) throws Exception {
    if (model == null) {
      model = new ManufacturersModel(context);
    }
    return model;
  }

  public P2PManufacturer getSelectedManufacturerData() {
    return p2pr;
  }
}
