/*
 * Builds a report cube whose rows are distributor records. The list constructor loads the customer
 * field list, adds one column per CustomerIfields constant, then adds one row for each non-null
 * distributor. The one-argument constructor only sets the field factory, so its caller must add
 * fields and rows itself by calling setDefaultFields and addRows.
 */
package ingen.oasis.customers.awi.tile.customeractivity.cube;

import ingen.oasis.customers.awi.tile.customeractivity.enums.CustomerIfields;
import ingen.oasis.interapp.reports.FieldFactory;
import ingen.oasis.reports2.srb.cube.Cube;
import ingen.oasis.reports2.srb.cube.Table;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;

import java.util.ArrayList;
import java.util.List;

import norian.util.Debug;

public class CustomerActivityCube extends Cube{

    public CustomerActivityCube(UserContext context) {
        super(context);
        fact = new FieldFactory(context, "/ingen/oasis/customers/awi/tile/"+
                "customeractivity/cube/customer/FieldList.xml");   
        
    }
    
    /***
     * constructor that sets the fields and rows of the table
     * @param context - user of the session
     * @param dists - list of {istad.chs.supervisor.CHSC_DISTRIBUTORS}
     */
    public CustomerActivityCube(List<CHSC_DISTRIBUTORS> dists, UserContext context){
        super(context);
        fact = new FieldFactory(context, "/ingen/oasis/customers/awi/tile/"+
                "customeractivity/cube/customer/FieldList.xml");
        setDefaultFields(); //add fields to the table
        addRows(dists); //add dists to the table row        
    }
    
    public void setDefaultFields(){
        // Columns follow the declaration order of the CustomerIfields constants.
        for(CustomerIfields ifield : CustomerIfields.values())
            addField(ifield.getIfieldName()); 
    }    
    
    /**
     * A null list adds nothing and null entries are skipped. An exception on one distributor is
     * logged and the loop moves on, so only that row is lost.
     */
    public void addRows(List<CHSC_DISTRIBUTORS> dists){
        if(dists != null){
            for(CHSC_DISTRIBUTORS cust: dists){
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
        if(!(getAllTables().isEmpty()))
            return getAllTables();
        return null;
    }    

}
