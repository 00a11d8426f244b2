/*
 * A form control that edits a list of sales-account percentage rows and an Auto Split Calculation
 * flag, kept as one JSON string in a bound data cell. After initControl registers it, bind must
 * run before setValues and getValues, since both read cd and nRow. setValues adds one SalesAccount
 * row per saved entry, and getValues serializes the rows back to the same cell. Rows live in
 * pnlOuter, whose children updateTotals, updateEditable and getValues each walk. Checking the flag
 * makes every row read-only, and every row's combo box draws its accounts from getAccounts.
 */
package ingen.oasis.salesaccounts.awi.swing;

import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.swing.AControlFactory;
import ingen.oasis.core.awi.swing.IControlRegistry;
import ingen.oasis.core.awi.swing.IControlSwing;
import ingen.oasis.core.awi.swing.IFrame;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_ACCOUNT;
import istad.chs.supervisor.CHSC_ACCOUNT_Factory;
import istad.print.Styles;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import norian.json.JArray;
import norian.json.JObject;
import norian.math.BDMath;
import norian.swing.Locate;
import norian.util.Debug;
import norian.util.NString;
import norian.xml.doc.IXMLNode;

public class SalesAccountTransactionUI extends JPanel implements IControlSwing
{
  /**
   * This instance's list, filled by getAccounts.
   */
  CHSC_ACCOUNT[] accounts;
  AControlFactory cf;
  IControlRegistry cr;
  OCSS_StyleSet set;
  UserContext context;
  IControlData cd;
  /**
   * Row index inside cd; together with the data style value it addresses the cell that holds the
   * JSON.
   */
  int nRow;

  JCheckBox cb = new JCheckBox();
  JPanel pnlBottom = new JPanel();
  JPanel pnlOuter = new JPanel();
  JLabel lblTotals = new JLabel();
  /**
   * True only until the first updateTotals call ends, so that first pass, made from setValues,
   * skips the over-100 per-row check.
   */
  boolean bInit = true;
  public SalesAccountTransactionUI()
  {
    super.setOpaque(false);
    super.setLayout(new BorderLayout());
    super.add(cb, BorderLayout.NORTH);
    cb.setText("Auto Split Calculation");
    // Each click re-applies row editability from the check box's new state.
    cb.addMouseListener(new MouseAdapter()
    {
      @Override
      public void mouseClicked(MouseEvent e)
      {
        updateEditable();
      }
    });
    pnlBottom.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
    pnlBottom.setOpaque(false);
    super.add(pnlBottom, BorderLayout.CENTER);
    pnlOuter.setLayout(new BoxLayout(pnlOuter, BoxLayout.Y_AXIS));
    pnlOuter.setOpaque(false);
    pnlBottom.add(pnlOuter);

    // A local panel that shadows the field of the same name; it carries the totals label on the
    // right and the Add link on the left of the bottom edge.
    JPanel pnlBottom = new JPanel(new BorderLayout());
    pnlBottom.setOpaque(false);
    super.add(pnlBottom, BorderLayout.SOUTH);
    pnlBottom.add(lblTotals, BorderLayout.EAST);
    JLabel lblAdd = new JLabel("Add");
    lblAdd.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    lblAdd.setForeground(Color.blue);
    pnlBottom.add(lblAdd, BorderLayout.WEST);
    lblAdd.addMouseListener(new MouseAdapter()
    {
      @Override
      public void mouseClicked(MouseEvent e)
      {
        // New rows start empty; the enclosing window is revalidated so the layout grows to show
        // them.
        pnlOuter.add(new SalesAccount(SalesAccountTransactionUI.this, null));
        Locate.locateWindow(pnlOuter).invalidate();
        Locate.locateWindow(pnlOuter).validate();
        Locate.locateWindow(pnlOuter).repaint();
      }
    });
  }

  /**
   * Sums every row's percentage and shows the total formatted, red only when it is strictly above
   * 100: rows of 60 and 50 give 110 in red, while 60 and 40 give 100 in black.
   */
  public void updateTotals()
  {
    BigDecimal bd = BigDecimal.ZERO;
    for (Component cmp : pnlOuter.getComponents())
    {
      if (cmp instanceof SalesAccount)
      {
        SalesAccount sa = (SalesAccount)cmp;
        if (!bInit && sa.getPercentage() != null && sa.getPercentage().doubleValue() > 100.0)
        {
          sa.setPercentage(BigDecimal.ZERO);
        }
        bd = BDMath.add(bd, sa.getPercentage());
      }
    }
    lblTotals.setText(Styles.getInstance().P2Format100(bd));
    if (bd.doubleValue() > 100.0)
    {
      lblTotals.setForeground(Color.red);
    }
    else
    {
      lblTotals.setForeground(Color.black);
    }
    bInit = false;
  }

  /**
   * Keeps the factory, registry and style set, then registers this control; set later supplies the
   * data style key that addresses the stored value.
   */
  @Override
  public void initControl(AControlFactory cf, IControlRegistry cr, OCSS_StyleSet set)
  {
    this.cf = cf;
    this.cr = cr;
    this.set = set;
    cr.addComponent(this);
  }

  /**
   * The context is stored before any rows are built, since getAccounts needs it for the first
   * account load.
   */
  @Override
  public void setValues(IFrame frame, UserContext context) throws Exception
  {
    this.context = context;
    setValues();
  }

  @Override
  public String getStringValue()
  {
    return "SalesAccount";
  }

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

  @Override
  public void bind(IControlData cd, int nRow) throws Exception
  {
    this.cd = cd;
    this.nRow = nRow;
  }

  /**
   * Writes an object with a SalesAccounts array, one entry per row in display order, plus
   * AutoSplitCalculation as Y or N; its JSON text goes into the bound cell.
   */
  @Override
  public void getValues() throws Exception
  {
    JObject jo = new JObject();
    JArray ja = new JArray();
    jo.set("SalesAccounts", ja);
    for (Component cmp : pnlOuter.getComponents())
    {
      if (cmp instanceof SalesAccount)
      {
        JObject joSA = new JObject();
        ja.add(joSA);

        SalesAccount sa = (SalesAccount)cmp;
        sa.getValues(joSA);
      }
    }

    jo.set("AutoSplitCalculation", (cb.isSelected() ? "Y" : "N"));

    cd.setValue(set.getStyleValue("data"), nRow, jo.getJSON());
  }

  @Override
  public void setValues() throws Exception
  {
    // Only a String value is parsed; any other value leaves the rows and the flag as they are, yet
    // totals and editability are still refreshed.
    Object value = cd.getValue(set.getStyleValue("data"), nRow);
    if (value instanceof String)
    {
      JObject jo = new JObject((String)value);
      if (jo.getArrayForKey("SalesAccounts") != null)
      {
        JArray jaSalesAccounts = jo.getArrayForKey("SalesAccounts");
        for (int n = 0; n < jaSalesAccounts.getSize(); n++)
        {
          // Rows are appended after any already in the panel.
          pnlOuter.add(new SalesAccount(this, jaSalesAccounts.getObject(n)));
        }
      }
      // Any value other than Y leaves the box unchecked.
      cb.setSelected(NString.equals(jo.getStringForKey("AutoSplitCalculation"), "Y"));
    }
    updateTotals();
    updateEditable();
  }

  /**
   * Rows are editable only while Auto Split Calculation is unchecked.
   */
  public void updateEditable()
  {
    for (Component cmp : pnlOuter.getComponents())
    {
      if (cmp instanceof SalesAccount)
      {
        SalesAccount sa = (SalesAccount)cmp;
        sa.setEditable(!cb.isSelected());
      }
    }
  }

  @Override
  public void setEditable(boolean editable)
  {
  }

  @Override
  public void setHorizontalAlignment(String alignment)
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
  public void setCaption(String caption)
  {
  }

  @Override
  public void setCaptionColor(String color)
  {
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
    return null;
  }

  /**
   * The list is loaded once per instance, under its context. If that load throws, the error is
   * logged, null is returned and the next call tries again.
   */
  public CHSC_ACCOUNT[] getAccounts()
  {
    if (accounts == null)
    {
      try
      {
        accounts = CHSC_ACCOUNT_Factory.getInstance().getSalesAccounts(context, true);
      }
      catch (SQLException ex)
      {
        Debug.getInstance().log(ex);
      }
    }
    return accounts;
  }


}
