package ingen.oasis.configurator.interapp;

/**
 * The product configurator (series, options and their catalog numbers, in
 * ingen.oasis.configurator.data) as the price lookup reaches it; installed at boot.
 */
public class Configurator extends ingen.oasis.interapp.plu.Configurator
{
}
