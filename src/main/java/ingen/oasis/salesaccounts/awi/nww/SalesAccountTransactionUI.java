/*
 * Server-side control that edits how a sale is split across sales accounts, kept as one JSON
 * string in a bound data field. initControl reads the control's name and data key from the style
 * set and registers the control, bind fixes the data source and row, and setValues adds a hidden
 * template row plus one SalesAccount row per saved entry and shows the running percentage total.
 * On submit, post gathers the posted account and percent arrays into a new JSON object held in
 * joPost, and getValues writes it back to the bound field. The sales account list is fetched
 * lazily once per instance and shared by every row built here.
 */
package ingen.oasis.salesaccounts.awi.nww;

import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.nww.AControlFactory;
import ingen.oasis.core.awi.nww.IControlNWW;
import ingen.oasis.core.awi.nww.IControlRegistry;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_ACCOUNT;
import istad.chs.supervisor.CHSC_ACCOUNT_Factory;
import istad.print.Styles;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;

import norian.json.JArray;
import norian.json.JObject;
import norian.math.BDMath;
import norian.util.Debug;
import norian.web.widgets.BorderContainer;
import norian.web.widgets.Color;
import norian.web.widgets.HorizontalContainer;
import norian.web.widgets.IScript;
import norian.web.widgets.Label;
import norian.web.widgets.LabeledCheckBox;
import norian.web.widgets.Page;
import norian.web.widgets.PageContext;
import norian.web.widgets.VerticalContainer;
import norian.web.widgets.scripts.CloneComponent;
import norian.xml.doc.IXMLNode;

public class SalesAccountTransactionUI  extends HorizontalContainer implements IControlNWW
{
    /**
     * Loaded by getAccounts for this instance only, under its user context.
     */
    CHSC_ACCOUNT[] accounts;
    
    AControlFactory cf;
    IControlRegistry cr;
    OCSS_StyleSet set;
    Page pg;
    PageContext pc;
    UserContext context;
    
    IControlData cd;
    int nRow;
    boolean bInit = true;

    String strName;
    String strData;
    
    VerticalContainer vcOuter = new VerticalContainer();
    
    /**
     * Result of the last post, or null if post has not run.
     */
    JObject joPost;

    Label lblAdd = new Label("Add");
    Label lblTotals = new Label();
    
    LabeledCheckBox cbAutoSplitCalculation = new LabeledCheckBox();
    
    // Constructor 
   
    public SalesAccountTransactionUI(){
        setID("SalesAccounts");

        VerticalContainer vc = new VerticalContainer();
        
        cbAutoSplitCalculation.setName("AutoSplitCalculation");
        cbAutoSplitCalculation.setCaption("Auto Split Calculation");
        vc.add(cbAutoSplitCalculation);
        
        // The click only runs a page-side script; the checkbox state is saved later, in post, as
        // "Y" or "N".
        cbAutoSplitCalculation.addOnClick(new IScript(){
            @Override
            public String getScript(){
                return "sales_account_auto_calc_change(this);";
            }
        });
        
        vc.add(vcOuter);
        
        super.add(vc);
        super.setMarginTop(5);
        super.setMarginLeft(25);
        super.setMarginRight(5);
        super.setMarginBottom(5);
        
        BorderContainer bc = new BorderContainer();
        bc.setMarginTop(10);
        vc.add(bc);

        lblTotals.setID("SATotals");
        lblTotals.setFontSize(15);
        bc.add(lblTotals, "East");

        lblAdd.setForeground(Color.blue);
        lblAdd.setCursor("pointer");
        lblAdd.setFontSize(15);
        bc.add(lblAdd, "West");
    }

    @Override
    public void initControl(AControlFactory cf, IControlRegistry cr, OCSS_StyleSet set){
        this.cf = cf;
        this.cr = cr;
        this.set = set;
        
        strName = set.getStyleValue("name");
        strData = set.getStyleValue("data");
        
        // The component name and the outer container ID both derive from the configured name, e.g.
        // name "Split" gives "TF_Split" and "TF_Split_Outer".
        setName("TF_" + strName);
        
        vcOuter.setID("TF_" + strName + "_Outer");

        cr.addComponent(this);
    }
    
    @Override
    public void setValues(Page pg, PageContext pc, UserContext context) throws Exception{
        this.pg = pg;
        this.pc = pc;
        this.context = context;
        
        // Hidden template row that the "Add" link clones into the outer container
        SalesAccount saClone = new SalesAccount(this, strName, null);
        // Built with null data so both fields start blank; it is added to this container, not
        // vcOuter, so it is not one of the rows built from saved data.
        saClone.setID("TF_" + strName + "_Clone");
        saClone.setVisible(false);
        add(saClone);
        
        // Both selectors use the IDs set on vcOuter in initControl and on saClone above, so those
        // IDs must stay in step with these strings.
        lblAdd.addOnClick(new CloneComponent("$('#TF_" + strName + "_Outer')", "$('#TF_" + strName + "_Clone')"));
        
        // Needs bind to have run first, since the no-argument setValues reads from cd.
        setValues();
    }
    
    @Override
    public String getStringValue(){
        return "SpecifierTransactionUI";
    }

    @Override
    public void setStringValue(String value){
    }
    
    
    
    @Override
    public Object getNativeValue(){
        return "SalesAccountTransactionUI";
    }
    
    @Override
    public void setNativeValue(Object value){
    }
    
    @Override
    public void setHorizontalAlignment(String align){
    }

    @Override
    public void setEditable(boolean editable){
    }

    @Override
    public void setDataAttribute(String data){
    }

    @Override
    public void setDataFormat(String format){
    }
    
    @Override
    public void setCaption(String caption){
    }
    
    @Override
    public void setCaptionColor(String color){
    }
    
    @Override
    public void bind(IControlData cdNew, int nRowNew) throws Exception{
        this.cd = cdNew;
        this.nRow = nRowNew;
    }

    @Override
    public void getValues() throws Exception{
        // Without a prior post there is nothing to store, and the bound field is left unchanged.
        if(joPost != null){
            cd.setValue(set.getStyleValue("data"), nRow, joPost.getJSON());
        }
    }

    @Override
    public void setValues() throws Exception{
        // Only a String value is parsed; any other value, including null, leaves the rows and
        // totals untouched.
        Object data = cd.getValue(set.getStyleValue("data"), nRow);

        if(data instanceof String){

            JObject jo = new JObject((String) data);

            cbAutoSplitCalculation.setValue(jo.getStringForKey("AutoSplitCalculation"));

            if(jo.getArrayForKey("SalesAccounts") != null){
                // Percentages are summed while rows are built, e.g. rows of 60 and 50 give 110,
                // which turns the total red.
                BigDecimal bd = BigDecimal.ZERO;

                JArray jaSalesAccounts = jo.getArrayForKey("SalesAccounts");
                for(int n = 0; n < jaSalesAccounts.getSize(); n++){
                    SalesAccount sa = new SalesAccount(this, strName, jaSalesAccounts.getObject(n));
                    vcOuter.add(sa);
                    
                    bd = BDMath.add(bd, sa.getPercentage());
                }
                
                lblTotals.setValue(Styles.getInstance().P2Format100(bd));
                
                // A total of exactly 100 stays black; only a total above 100 is flagged.
                if(bd.doubleValue() > 100.0){
                    lblTotals.setForeground(Color.red);
                }else{
                    lblTotals.setForeground(Color.black);
                }
            }

        }        
    }

    @Override
    public void post(PageContext pc){
        // Posted fields sharing a name arrive as arrays with one entry per row, so index n pairs
        // an account with its percentage.
        String[] astrAccount = pc.getParameterValues("TF_" + strName + "_Account");
        String[] astrPercent = pc.getParameterValues("TF_" + strName + "_Percent");

        JObject jo = new JObject();
        JArray ja = new JArray();
        jo.set("SalesAccounts", ja);
        
        // When no account values are posted, "SalesAccounts" holds an empty array.
        if(astrAccount != null){
            for(int n = 0; n < astrAccount.length; n++){
                JObject joSA = new JObject();
                joSA.set("Account", astrAccount[n]);
                joSA.set("Percentage", astrPercent[n]);
                ja.add(joSA);
            }
        }
        
        // Saved as "Y" or "N" under the same key that setValues reads back into the checkbox.
        jo.set("AutoSplitCalculation", pc.getCheckboxParameter("TF_AutoSplitCalculation") ? "Y" : "N");
        
        joPost = jo;
    }

    @Override
    public IControlData getControlData(){
        return cd;
    }

    @Override
    public int getRow(){
        return nRow;
    }

    @Override
    public ingen.oasis.core.awi.IControlRegistry getControlRegistry(){
        return cr;
    }
    
    @Override
    public IControl getAWWParent(){
        return null;
    }
    

    @Override
    public ArrayList<IControl> getAWWChildren(){
        return null;
    }
    

    @Override
    public IXMLNode getAWWConfig(){
        // Returns the XML node behind the style set given to initControl.
        return set.getComponent();
    }
    

    // Loaded once per instance, under that instance's user context
    public CHSC_ACCOUNT[] getAccounts(){
        // On SQLException the error is logged and null is returned; accounts stays null, so the
        // next call queries again.
        if(accounts == null){
            try{
                accounts = CHSC_ACCOUNT_Factory.getInstance().getSalesAccounts(context, true);
            }catch(SQLException ex){
                Debug.getInstance().log(ex);
            }
        }
        
        return accounts;
    }
    
}
