/*
 * Base for a set of actions dispatched by name against the BOMManager given by setBOM. Its
 * toggleOption, setData and mouseClicked hooks do nothing unless overridden.
 */
package ingen.oasis.core.awi.tsview.swing;

import java.awt.event.MouseEvent;

import norian.json.JObject;

public abstract class Actions
{
   BOMManager bom;
   
   public void setBOM(BOMManager bom)
   {
      this.bom = bom;
   }
   
   public BOMManager getBOM()
   {
      return bom;
   }
   
   public abstract void doAction(String strAction);

   public void toggleOption(Cell c) {}
   
   public void setData(JObject joData) {}
   
   public void mouseClicked(BOMControl ctrl, MouseEvent e, Cell c) {}
}
