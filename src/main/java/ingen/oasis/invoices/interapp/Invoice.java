package ingen.oasis.invoices.interapp;

/**
 * The invoices part as the other parts reach it through ingen.oasis.interapp.invoices.Invoice; the
 * boot installs it with setFactory.
 */
public class Invoice extends ingen.oasis.interapp.invoices.Invoice
{
}
