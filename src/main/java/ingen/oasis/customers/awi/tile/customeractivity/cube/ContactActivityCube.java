package ingen.oasis.customers.awi.tile.customeractivity.cube;

import ingen.oasis.customers.awi.tile.customeractivity.enums.ContactIfields;
import ingen.oasis.interapp.reports.FieldFactory;
import ingen.oasis.reports2.srb.cube.Cube;
import ingen.oasis.reports2.srb.cube.Table;

import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;

import java.util.ArrayList;
import java.util.List;

import norian.util.Debug;

/***
 * works with AWI contacts which are represented through {istad.chs.contacts.CHSC_CONTACTS}
 */
public class ContactActivityCube extends Cube{
    /**
     * Field definitions come from the contacts FieldList resource; no fields or rows are added
     * here.
     */
    public ContactActivityCube(UserContext context) {
        super(context);
        fact = new FieldFactory(context, "/ingen/oasis/customers/awi/tile/"+
                "customeractivity/cube/contacts/FieldList.xml");

    }
    
    /***
     * constructor that sets the fields and rows of the table
     * @param context - user of the session
     * @param conts - list of {istad.chs.contacts.CHSC_CONTACTS}
     */
    public ContactActivityCube(List<CHSC_CONTACTS> conts, UserContext context){
        super(context);
        fact = new FieldFactory(context, "/ingen/oasis/customers/awi/tile/"+
                "customeractivity/cube/contacts/FieldList.xml");
        // Fields must be added before rows so each row fills every column.
        setDefaultFields(); //add fields to the table
        addRows(conts); //add conts to the table row        
    }
    
    public void setDefaultFields(){
        for(ContactIfields ifield : ContactIfields.values())
            addField(ifield.getIfieldName()); 
    }    
    
    public void addRows(List<CHSC_CONTACTS> conts){
        // A null list adds nothing; null entries are skipped.
        if(conts != null){
            for(CHSC_CONTACTS cust: conts){
                try{
                    if(cust != null){
                        addRow(cust);
                        } 
                }
                catch(Exception ex){
                    Debug.getInstance().log(ex);
                }
            }
        }
    }
        
    private ArrayList<Table> getTables(){
        // Returns null rather than an empty list when the cube has no tables.
        if(!(getAllTables().isEmpty()))
            return getAllTables();
        return null;
    } 
    
}
