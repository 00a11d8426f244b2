/*
 * Keeps menu bar children in two ordered lists, left and right, and renders each list into its own
 * div. Additions skip null and any component whose CSS ID matches one already on either side; the
 * plain add puts components on the left. getComponents, write and post all visit the left list
 * before the right, each in insertion order, and removeAll detaches every child and empties both
 * lists.
 */
package ingen.oasis.core.awi.nww.menu;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;

import norian.web.widgets.Component;
import norian.web.widgets.MenuBar;
import norian.web.widgets.PageContext;

public class OasisMenuBar extends MenuBar
{
  ArrayList<Component> leftSide = new ArrayList<Component>();
  ArrayList<Component> rightSide = new ArrayList<Component>();


  public void addToLeftSide(Component c)
  {
    // The duplicate check covers both sides, so a CSS ID can be used only once across the whole
    // bar.
    if(c != null && !isDuplicate(c))
    {
      // The parent is set only once the component is accepted, so a rejected duplicate keeps its
      // old parent.
      c.setParent(this);
      leftSide.add(c);
    }
  }

  public void addToRightSide(Component c)
  {
    if(c != null && !isDuplicate(c))
    {
      c.setParent(this);
      rightSide.add(c);
    }
  }

  @Override
  public void add(Component c)
  {
    // Components added through the plain add always go to the left side.
    addToLeftSide(c);
  }

  public void add(Component c, Object o) {}
  public void remove(Component c) { }

  @Override
  public void removeAll()
  {
    for(Component c : leftSide)
    {
      // Parents are cleared before the lists are emptied, so no removed child still points at this
      // bar.
      c.setParent(null);
    }
    leftSide.clear();
    for(Component c : rightSide)
    {
      c.setParent(null);
    }
    rightSide.clear();
  }

  public int getComponentCount()
  {
    return(leftSide.size() + rightSide.size());
  }

  @Override
  public Component[] getComponents()
  {
    Component[] ac = new Component[leftSide.size() + rightSide.size()];
    for(int nIndex = 0; nIndex < leftSide.size(); nIndex++)
      ac[nIndex] = leftSide.get(nIndex);
    // Right side items are placed after the left ones: with 2 left and 1 right, the right item
    // lands at index 2.
    for(int nIndex = 0; nIndex < rightSide.size(); nIndex++)
      ac[nIndex + leftSide.size()] = rightSide.get(nIndex);
    return(ac);
  }

  @Override
  public void write(PageContext pc, Writer os) throws IOException
  {
    os.write("<div class=\"top-left-menubar\">\n");
    for(Component m : leftSide)
    {
      m.write(pc, os);
    }
    os.write("</div>\n");

    os.write("<div class=\"top-right-menubar\">\n");
    for(Component m : rightSide)
    {
      m.write(pc, os);
    }
    os.write("</div>\n");
  }

  @Override
  public void post(PageContext pc)
  {
    for(Component c : leftSide)
      c.post(pc);
    for(Component c : rightSide)
      c.post(pc);
  }

  private boolean isDuplicate(Component c)
  {
    for(Component com : leftSide)
    {
      // A null CSS ID on either component is never treated as a duplicate, so components without
      // IDs can be added freely.
      if(com.getCSSID() != null && c.getCSSID() != null)
      {
        if(c.getCSSID().equals(com.getCSSID()))
          return(true);
      }
    }
    for(Component com : rightSide)
    {
      if(com.getCSSID() != null && c.getCSSID() != null)
      {
        if(c.getCSSID().equals(com.getCSSID()))
          return(true);
      }
    }
    return(false);
  }

}
