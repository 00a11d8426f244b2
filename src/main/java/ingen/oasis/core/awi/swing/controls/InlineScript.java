/*
 * Resolves script expressions on a control just before it is displayed. A name starting with "{"
 * is evaluated by the registry's script engine, and the string result becomes the new name. Each
 * Page mouse listener whose target page starts with "{" is resolved the same way. The frame and
 * context parameters are not used.
 */
package ingen.oasis.core.awi.swing.controls;

import ingen.oasis.core.awi.AWIScriptEngine;
import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.IFrame;
import ingen.oasis.core.awi.swing.controls.events.Page;

import istad.chs.UserContext;

import java.awt.event.MouseListener;

import javax.swing.JComponent;

public class InlineScript
{

    public static void adjust(final IControl cmpA, final IFrame frm, final UserContext context)
    {

        if (cmpA.getName() != null && cmpA.getName().startsWith("{"))
        {

            AWIScriptEngine ae = cmpA.getControlRegistry().getScriptEngine();
            // The control is handed to the engine before eval, so the expression can refer to the
            // control it belongs to.
            ae.setControl(cmpA);
            ae.eval(cmpA.getName());
            cmpA.setName(ae.getStringResult());
        }

        // The cast requires every control passed here to be a Swing JComponent.
        for (MouseListener l : ((JComponent) cmpA).getMouseListeners())
        {

            if (l instanceof Page)
            {
                Page p = (Page) l;
                if (p.getPage() != null && p.getPage().startsWith("{"))
                {
                    AWIScriptEngine ae = cmpA.getControlRegistry().getScriptEngine();
                    ae.setControl(cmpA);
                    ae.eval(p.getPage());
                    p.setPage(ae.getStringResult());
                }

            }

        }

    }
}
