package ingen.oasis.o2o;

/**
 * An O2O order status (acknowledgement, shipment or other state of an order).
 */
public interface IOrderStatus extends IDocument
{
}
