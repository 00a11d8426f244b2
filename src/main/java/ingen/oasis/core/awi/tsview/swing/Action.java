/*
 * Base for a single command tied to a BOMManager, run through doAction.
 */
package ingen.oasis.core.awi.tsview.swing;

public abstract class Action
{
   BOMManager bom;

   public Action(BOMManager bom)
   {
      this.bom = bom;
   }

   public BOMManager getBOM()
   {
      return bom;
   }
   
   public abstract void doAction(); 
}
