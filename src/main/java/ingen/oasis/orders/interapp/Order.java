package ingen.oasis.orders.interapp;

/**
 * The orders part as the other parts reach it through ingen.oasis.interapp.orders.Order; the boot
 * installs it with setFactory.
 */
public class Order extends ingen.oasis.interapp.orders.Order
{
}
