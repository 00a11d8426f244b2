/*
 * Runs a script through the script engine a control registry provides and returns the engine's
 * result. Every overload evaluates and then reads the result on that same engine, so the value
 * returned belongs to the latest eval.
 */
package ingen.oasis.core.awi.util;

import ingen.oasis.core.awi.AWIScriptEngine;
import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.IControlRegistry;

import istad.chs.UserContext;

import norian.util.NString;

public class AWIScriptEngineUtil {
		
		public static Object getResult(IControl control, IControlRegistry controlRegistry, UserContext context, String param){ 
			
					AWIScriptEngine se = controlRegistry.getScriptEngine();
					se.setControl(control);
					se.eval(param);
					return se.getResult();
		}
		
		public static Object getResult(IControlRegistry controlRegistry, UserContext context, String param) {
			
			
				AWIScriptEngine se = controlRegistry.getScriptEngine();
						
				// The registry's control data is bound as cd only when no cd is set yet, so an
				// existing binding stays in place.
				if (se.getKey("cd") == null)
					se.setKey("cd", controlRegistry.getControlData());
				se.eval(param);
				return se.getResult();
		}
		
		public static Object getResult(IControl control, UserContext context, String script) {
			AWIScriptEngine se = control.getControlRegistry().getScriptEngine();

			se.setControl(control);
			
			se.eval(script);

			return se.getResult();
		}
		
		/**
		 * For example, "{a}" qualifies, while " {a}" does not, since the brace must be the very
		 * first character.
		 */
		public static boolean isAwiScriptEngineScript(String script) {
			return (!NString.isBlank(script) && script.startsWith("{"));
		}
		
	

}
