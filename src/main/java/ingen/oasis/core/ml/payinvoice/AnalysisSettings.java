/*
 * Payment-prediction settings that store three analyses as named XML attachments through the
 * inherited getAnalysisAttachment and saveAnalysisAttachment. Each get/save pair uses the same
 * name constant, so what is saved is what is loaded back. The thread count and history length are
 * fixed defaults of 2 and 4, readable through the getters.
 */
package ingen.oasis.core.ml.payinvoice;

import istad.chs.UserContext;

import norian.xml.doc.IXMLNode;

public class AnalysisSettings extends ingen.oasis.core.ml.AnalysisSettings
{
    /**
     * These names are the attachment keys; renaming one makes anything saved under the old name
     * unreachable through these methods.
     */
    public final static String INVOICE_TBLN_RESELL = "invoices_resell_dtree.xml";
    public final static String INVOICE_TBLN_COMMISSIONED_P1 = "invoices_comm_p1_dtree.xml";
    public final static String INVOICE_TBLN_COMMISSIONED_PN = "invoices_comm_pn_dtree.xml";

    /**
     * Package-private, so other code in this package can change these values before they are read.
     */
    int nInvoiceHistoryYears = 4;
    int nThreads = 2;

    public AnalysisSettings(UserContext context)
    {
        super(context);
    }

    public int getThreadCount()
    {
        return nThreads;
    }

    public int getInvoiceHistoryYears()
    {
        return nInvoiceHistoryYears;
    }

    public IXMLNode getInvoiceResellAnalysis(UserContext context) throws Exception
    {
        return getAnalysisAttachment(context, INVOICE_TBLN_RESELL);
    }

    public void saveInvoiceResellAnalysis(UserContext context, IXMLNode node) throws Exception
    {
        saveAnalysisAttachment(context, INVOICE_TBLN_RESELL, node);
    }

    public IXMLNode getInvoiceCommissionedP1Analysis(UserContext context) throws Exception
    {
        return getAnalysisAttachment(context, INVOICE_TBLN_COMMISSIONED_P1);
    }

    public void saveInvoiceCommissionedP1Analysis(UserContext context, IXMLNode node) throws Exception
    {
        saveAnalysisAttachment(context, INVOICE_TBLN_COMMISSIONED_P1, node);
    }

    public IXMLNode getInvoiceCommissionedPNAnalysis(UserContext context) throws Exception
    {
        return getAnalysisAttachment(context, INVOICE_TBLN_COMMISSIONED_PN);
    }

    public void saveInvoiceCommissionedPNAnalysis(UserContext context, IXMLNode node) throws Exception
    {
        saveAnalysisAttachment(context, INVOICE_TBLN_COMMISSIONED_PN, node);
    }


}
