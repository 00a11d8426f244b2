package ingen.oasis.o2o;

/**
 * An O2O price list (pricing sent by a manufacturer or agency).
 */
public interface IPriceList extends IDocument
{
}
