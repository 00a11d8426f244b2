package ingen.oasis.interapp;

/**
 * A top-level window of the desktop program; the program ends when the last one closes.
 */
public interface IWindow
{
}
