/*
 * One row of a sales split: an account ID combo box beside a percentage field, filled from an
 * optional JSON object and written back to one. The owning panel supplies the account list and
 * recomputes totals whenever the percentage field loses focus.
 */
package ingen.oasis.salesaccounts.awi.swing;

import istad.chs.supervisor.CHSC_ACCOUNT;

import java.awt.FlowLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.math.BigDecimal;

import javax.swing.JPanel;

import norian.json.JObject;
import norian.swing.LabeledComboBox;
import norian.swing.LabeledPercentageField;

public class SalesAccount extends JPanel
{
  SalesAccountTransactionUI ui;
  LabeledComboBox cmbSalesUser = new LabeledComboBox();
  LabeledPercentageField tf = new LabeledPercentageField();
  public SalesAccount(SalesAccountTransactionUI ui, JObject jo)
  {
    this.ui = ui;
    super.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
    super.setOpaque(false);
    super.add(cmbSalesUser);
    super.add(tf);
    // The blank first entry lets a new row start with no account chosen.
    cmbSalesUser.addItem("");
    for (CHSC_ACCOUNT act : ui.getAccounts())
    {
      cmbSalesUser.addItem(act.getAccountID());
    }

    // A null object, which the Add link passes, leaves both controls empty.
    if (jo != null)
    {
      cmbSalesUser.setSelectedItem(jo.getStringForKey("Account"));
      tf.setValue(jo.getStringForKey("Percentage"));
    }
    tf.addFocusListener(new FocusAdapter()
    {
      @Override
      public void focusLost(FocusEvent e)
      {
        SalesAccount.this.ui.updateTotals();
      }
    });

  }

  public void setEditable(boolean editable)
  {
    tf.setEditable(editable);
    cmbSalesUser.setEditable(editable);
  }

  public BigDecimal getPercentage()
  {
    return tf.getBigDecimalValue();
  }

  public void setPercentage(BigDecimal percentage)
  {
  }

  /**
   * Uses the same keys the constructor reads, so a saved row reloads as written.
   */
  public void getValues(JObject jo)
  {
    jo.set("Account", (String)cmbSalesUser.getSelectedItem());
    jo.set("Percentage", tf.getValue());
  }
}
