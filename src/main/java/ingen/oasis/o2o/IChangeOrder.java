package ingen.oasis.o2o;

/**
 * An O2O change order (changes to an order already sent).
 */
public interface IChangeOrder extends IDocument
{
}
