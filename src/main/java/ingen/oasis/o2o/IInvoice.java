package ingen.oasis.o2o;

/**
 * An O2O invoice for an order.
 */
public interface IInvoice extends IDocument
{
}
