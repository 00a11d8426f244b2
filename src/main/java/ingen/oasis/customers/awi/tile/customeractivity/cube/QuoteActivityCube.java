/*
 * Builds a cube of quote header rows. Each CHSC_QUOTE is looked up again as a quote transaction
 * set, and that set becomes the row. Columns come from the quote header field list and the
 * QuoteIfields constants. The list constructor sets up fields and rows in one step. The
 * one-argument constructor only sets the field factory, so its caller must call setDefaultFields
 * and addRows.
 */
package ingen.oasis.customers.awi.tile.customeractivity.cube;

import ingen.oasis.customers.awi.tile.customeractivity.enums.QuoteIfields;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.reports.FieldFactory;
import ingen.oasis.quotes2.QuoteTransactionSet_Factory;
import ingen.oasis.reports2.srb.cube.Cube;
import ingen.oasis.reports2.srb.cube.Table;

import istad.chs.UserContext;
import istad.chs.quotes.CHSC_QUOTE;

import java.util.ArrayList;
import java.util.List;

import norian.util.Debug;

public class QuoteActivityCube extends Cube{

    public QuoteActivityCube(UserContext context) {
        super(context);
        fact = new FieldFactory(context, "/ingen/oasis/quotes/grp/fieldlists/"
                + "headerlevel/FieldList.xml");
    }
    
    /***
     * constructor that sets the fields and rows of the table
     * @param context - user of the session
     * @param quotes - list of {istad.chs.quotes.CHSC_QUOTE}
     */
    public QuoteActivityCube(List<CHSC_QUOTE> quotes, UserContext context){
        super(context);
        fact = new FieldFactory(context, "/ingen/oasis/quotes/grp/fieldlists/"
                + "headerlevel/FieldList.xml");
        setDefaultFields(); //add fields to the table
        addRows(quotes); //add quotes to the table row        
    }
    
    public void setDefaultFields(){
        for(QuoteIfields ifield : QuoteIfields.values())
            addField(ifield.getIfieldName()); 
    }    
    
    /**
     * A null list adds nothing. The quote object itself is never added; only its database id and
     * quote id are used to look up the set.
     */
    public void addRows(List<CHSC_QUOTE> quotes) {
        if(quotes != null){
            for(CHSC_QUOTE quote: quotes){
                try{
                    IQuoteTransactionSet tset = 
                            QuoteTransactionSet_Factory.getInstance().
                            getTransactionSetForQuote(null, getContext(), quote.getDBID(), quote.getQuoteID());
                    // A quote with no transaction set is skipped.
                    if(tset != null)
                        addRow(tset);                    
                } catch(Exception ex) {
                    // A null entry throws at getDBID. That exception, or any other, is logged and
                    // only that quote's row is lost.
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
