/*
 * Builds the SQL that finds, for each distributor or each contact, the latest date on which it
 * appears on a quote or an order in the last three years. Each constant picks one of four quote or
 * order sources. The boolean argument picks whether rows are keyed by distributor ID alone or by
 * contact DB ID plus contact ID. The cutoff comes from the database clock rather than the local
 * one, and it passes through the connection's Quote helper before it is added to the WHERE clause.
 */
package ingen.oasis.reports.lastused;

import istad.chs.UserContext;

import java.util.Calendar;

import norian.sql.Quote;

public enum LastUsedType
{
    QUOTE_SPECIFIER,
    QUOTE_CUSTOMER,
    ORDER_SPECIFIER,
    ORDER_CUSTOMER;
    
    /**
     * With bCustomer true the result has two columns, distributor ID then latest date; with false
     * it has three, contact DB ID, contact ID, then latest date. LastUsed_Factory reads the
     * columns by these positions.
     */
    public String getQuery(UserContext context, boolean bCustomer) throws Exception
    {
        Calendar cal = Calendar.getInstance();
        cal.setTime(context.getDBTime());
        // The cutoff is three years before the database time, so a database date of 15 March gives
        // a cutoff of 15 March three years earlier; only dates strictly after it count.
        cal.add(Calendar.YEAR, -3);
        Quote q = Quote.getInstance(context.getAnyConnection());
        if (bCustomer)
        {
            switch (this)
            {
                case QUOTE_CUSTOMER:
                    // Customer quotes are dated by the quote-distributor revision date, and the
                    // join to CHSC_DISTRIBUTORS keeps only distributors present in that table.
                    return "select distinct qd.DISTRIBUTORID, max(qd.REVISIONDATE) from CHSC_QUOTEDISTRIBUTOR qd join CHSC_QUOTE q on qd.QUOTEID = q.QUOTEID and qd.DBID = q.DBID join CHSC_DISTRIBUTORS d on qd.DistributorID = d.DistributorID "
                     + " where qd.RevisionDate > " + q.quote(cal.getTime()) + "group by qd.DISTRIBUTORID";
                case QUOTE_SPECIFIER:
                    return "select distinct qc.DISTRIBUTORID, max(q.BIDDATE) from CHSC_QUOTECONTACT qc join CHSC_QUOTE q on qc.QUOTEID = q.QUOTEID and qc.DBID = q.DBID join CHSC_DISTRIBUTORS d on qc.DistributorID = d.DistributorID "
                     + " where q.BidDate > " + q.quote(cal.getTime()) + " group by qc.DISTRIBUTORID";

                case ORDER_CUSTOMER:
                    // Only this query has no join to CHSC_DISTRIBUTORS, so it can return
                    // distributor IDs that table does not hold.
                    return "select p.DISTRIBUTORID, max(p.ENTRYDATE) from CHSC_PO p "
                     + " where p.EntryDate > " + q.quote(cal.getTime()) + "group by p.distributorid";
                case ORDER_SPECIFIER:
                    return "select distinct pc.distributorid, max(p.entrydate) from CHSC_POCONTACT pc join CHSC_PO p on pc.POID = p.POID and pc.DBID = p.DBID join CHSC_DISTRIBUTORS d on pc.DistributorID = d.DistributorID "
                     + " where p.EntryDate > " + q.quote(cal.getTime()) + "group by pc.distributorid";
            }
        }
        else
        {
            switch (this)
            {
                case QUOTE_SPECIFIER:
                    return "select distinct qc.contactDBID, qc.CONTACTID, max(q.BIDDATE) from CHSC_QUOTECONTACT qc join CHSC_QUOTE q on qc.QUOTEID = q.QUOTEID and qc.DBID = q.DBID join CHSC_CONTACTS c on qc.contactID = c.contactID and qc.contactDBID = c.DBID join CHSC_DISTRIBUTORS d on c.DistributorID = d.DistributorID "
                            + " where q.BidDate > " + q.quote(cal.getTime()) + "group by qc.contactdbid, qc.CONTACTID";
                case QUOTE_CUSTOMER:
                    // The join matches on DBID, QuoteID and distributor ID, so each contact takes
                    // the revision date of its own quote-distributor row.
                    return "select distinct qc.CONTACTDBID, qc.CONTACTID, max(qd.REVISIONDATE) from CHSC_QUOTEDISTRIBUTORCONTACT qc join CHSC_QUOTEDISTRIBUTOR qd on qc.DBID = qd.DBID and qc.QuoteID = qd.QuoteID and qc.DISTRIBUTORID = qd.DISTRIBUTORID"
                             + " join CHSC_CONTACTS c on qc.contactID = c.contactID and qc.contactDBID = c.DBID join CHSC_DISTRIBUTORS d on c.DistributorID = d.DistributorID "
                             + " where qd.RevisionDate > " + q.quote(cal.getTime()) + "group by qc.contactDBID, qc.CONTACTID";

                case ORDER_CUSTOMER:
                    return "select pc.contactDBID, pc.CONTACTID, max(p.ENTRYDATE) from CHSC_POCONTACT pc join CHSC_PO p on pc.DBID = p.DBID and pc.POID = p.POID"
                             + " join CHSC_CONTACTS c on pc.contactID = c.contactID and pc.contactDBID = c.DBID join CHSC_DISTRIBUTORS d on c.DistributorID = d.DistributorID "
                             + " where p.EntryDate > " + q.quote(cal.getTime()) + "group by pc.contactDBID, pc.CONTACTID";
                case ORDER_SPECIFIER:
                    return "select distinct pc.contactdbid, pc.CONTACTID, max(p.entrydate) from CHSC_POCONTACT pc join CHSC_PO p on pc.POID = p.POID and pc.DBID = p.DBID join CHSC_CONTACTS c on pc.contactID = c.contactID and pc.contactDBID = c.DBID join CHSC_DISTRIBUTORS d on c.DistributorID = d.DistributorID "
                             + " where p.EntryDate > " + q.quote(cal.getTime()) + "group by pc.CONTACTDBID, pc.CONTACTID";
            }
        }
        
        // Reached only when a constant has no case in the chosen branch; each of the four has one
        // in both branches.
        throw new Exception(toString() + " not setup properly.");
    }
}
