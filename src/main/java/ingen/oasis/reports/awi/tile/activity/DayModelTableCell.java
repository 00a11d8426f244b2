package ingen.oasis.reports.awi.tile.activity;

/**
 * One day cell of a DayModel's calendar table, kept by the model under the cell's key.
 */
public class DayModelTableCell
{
}
