package ingen.oasis.submittals2.interapp;

/**
 * The program's submittal editor, installed at boot.
 */
public class SubmittalEditor extends ingen.oasis.interapp.submittals.SubmittalEditor
{
}
