package ingen.oasis.vue.interapp;

import ingen.oasis.core.awi.IControlUIFactory;

import java.awt.Component;

/**
 * Interapp control factory for a Vue page. It has no Swing form and hands out a
 * {@link VueInstance} as its web component.
 */
public class VueControl implements IControlUIFactory
{
   /**
    * No Swing form exists for a Vue page, so this always returns null.
    */
   @Override
   public Component getSwingComponent()
   {
      return null;
   }
   
   /**
    * Each call builds a fresh VueInstance; it is unconfigured until initControl runs on it.
    */
   @Override
   public norian.web.widgets.Component getNWWComponent()
   {
      return new VueInstance();
   }
   
}
