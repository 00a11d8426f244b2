/*
 * Registers the samples tile by returning fixed values: its icon and JSP view resources, its
 * creator and editor page IDs, its display name and description, the "Misc" filter category, and
 * the metric class that computes its data.
 */
package ingen.oasis.samples.awi.tile.samplestile;

import ingen.oasis.interapp.tile.ITile;

public class SamplesTile implements ITile {
  @Override
  public String getIconFilePath() {
    return "/ingen/oasis/samples/awi/tile/samplestile/SAMPLES.svg";
  }

  @Override
  public String getCreatorPageId() {
    return "SamplesTileCreator";
  }

  @Override
  public String getEditorPageId() {
    return "SamplesTileEditor";
  }

  @Override
  public String getName() {
    return "Samples";
  }

  @Override
  public String getMetricClassPath() {
    // The name is taken from the class itself, so renaming SamplesTileMetric keeps this path
    // correct.
    return SamplesTileMetric.class.getName();
  }

  @Override
  public String getTileViewPath() {
    return "/ingen/oasis/samples/awi/tile/samplestile/SamplesTile_AWI.jsp";
  }

  @Override
  public String getDescription() {
    return "track samples that are checked out, available, due this week, and " +
            "overdue to the factory";
  }

  @Override
  public String getFilterType() {
    return "Misc";
  }
}
