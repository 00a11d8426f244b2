/*
 * Control data that can load itself ahead of use from an Environment.
 */
package ingen.oasis.core.awi;

public interface IControlDataWPreload extends IControlData
{
    void preload(Environment env);
}
