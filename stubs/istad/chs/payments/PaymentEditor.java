// Stand-in for the istad.chs.payments library: the desktop editor of one payment.
package istad.chs.payments;

import istad.chs.UserContext;
import istad.chs.UserLogin;

import java.awt.Component;
import java.awt.GridLayout;
import java.math.BigDecimal;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import norian.util.Debug;
import norian.util.NString;

public class PaymentEditor
{
	/**
	 * Shows the payment in a dialog over cmp and saves the check number, amount and notes when
	 * the user accepts.
	 */
	public static void edit(Component cmp, String strDBID, int nPaymentID)
	{
		try
		{
			UserContext context = UserLogin.getContext();
			CHSC_PAYMENT pmt = CHSC_PAYMENT.getPayment(context, strDBID, nPaymentID);
			if (pmt == null)
			{
				JOptionPane.showMessageDialog(cmp, "Payment not found: " + strDBID + ":" + nPaymentID);
				return;
			}
			JTextField tfCheck = new JTextField(NString.trim(pmt.getCheckNumber()), 20);
			JTextField tfAmount = new JTextField((pmt.getAmount() == null) ? "" : pmt.getAmount().toPlainString(), 20);
			JTextField tfNotes = new JTextField(NString.trim(pmt.getNotes()), 30);
			JPanel panel = new JPanel(new GridLayout(0, 2, 4, 4));
			panel.add(new JLabel("Received:"));
			panel.add(new JLabel(String.valueOf(pmt.getDateReceived())));
			panel.add(new JLabel("Check number:"));
			panel.add(tfCheck);
			panel.add(new JLabel("Amount:"));
			panel.add(tfAmount);
			panel.add(new JLabel("Notes:"));
			panel.add(tfNotes);
			if (JOptionPane.showConfirmDialog(cmp, panel, "Payment " + pmt.getCheckNumber(), JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION)
			{
				pmt.setCheckNumber(tfCheck.getText());
				pmt.setAmount(NString.isBlank(tfAmount.getText()) ? null : new BigDecimal(tfAmount.getText().trim()));
				pmt.setNotes(tfNotes.getText());
				pmt.setUpdateUserID(context.getUserID());
				pmt.setUpdateDate(context.getDBTime());
				pmt.save(context.getAnyConnection());
				context.commit();
			}
		}
		catch (Exception ex)
		{
			Debug.getInstance().log(ex);
			JOptionPane.showMessageDialog(cmp, "Could not edit the payment: " + ex.getMessage());
		}
	}
}
