/*
 * One row of the sales account split editor: an account drop-down filled from the owning
 * transaction UI's account list, next to a percentage field. When a saved JSON object is given,
 * its "Account" and "Percentage" values preselect the row, and leaving the percent field runs a
 * page script that refreshes the totals.
 */
package ingen.oasis.salesaccounts.awi.nww;

import istad.chs.supervisor.CHSC_ACCOUNT;

import java.math.BigDecimal;

import norian.json.JObject;
import norian.web.widgets.ComboBox;
import norian.web.widgets.HorizontalContainer;
import norian.web.widgets.IScript;
import norian.web.widgets.LabeledPercentageField;

public class SalesAccount extends HorizontalContainer {

    ComboBox cmbAccount = new ComboBox();
    LabeledPercentageField tfPercent = new LabeledPercentageField();

    public SalesAccount(SalesAccountTransactionUI ui, String strName, JObject jo){
        add(cmbAccount);
        add(tfPercent);
        
        // The leading empty item lets a row start with no account chosen, as the hidden template
        // row does.
        cmbAccount.addItem("");
        for(CHSC_ACCOUNT act : ui.getAccounts()){
            cmbAccount.addItem(act.getAccountID());
        }
        
        setName(strName);
        
        cmbAccount.setName(strName + "_Account");
        
        tfPercent.setName(strName + "_Percent");
        
        if(jo != null){
            cmbAccount.setValue(jo.getStringForKey("Account"));
            tfPercent.setValue(jo.getStringForKey("Percentage"));
        }
        
        tfPercent.addOnFocusOut(new IScript(){
            @Override
            public String getScript(){
                return "sales_account_update_totals(this);";
            }
        });
    }
    
    public BigDecimal getPercentage(){
        return tfPercent.bdValue();
    }
}
