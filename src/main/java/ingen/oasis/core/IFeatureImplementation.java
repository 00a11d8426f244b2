package ingen.oasis.core;

/**
 * The object that does the work of an IFeature (a report implements IReport as well).
 */
public interface IFeatureImplementation
{
}
