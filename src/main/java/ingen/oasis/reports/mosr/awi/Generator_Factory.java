/*
 * Maps the report's Source parameter to the Generator subclass that builds that report's SQL,
 * through one shared singleton instance.
 */
package ingen.oasis.reports.mosr.awi;

import istad.chs.UserContext;

public class Generator_Factory {

	static Generator_Factory one = new Generator_Factory();

	public static Generator_Factory getInstance() {
		return one;
	}

	// Get generator
	public Generator getGenerator(UserContext context,
			                      ReportParameters rp) {
		Generator gen;
		// A missing Source counts as "Orders". The default label falls through to the same branch,
		// so any name not listed also gets Generator_orders.
		String    strSource =  rp.get("Source", "Orders");

		switch(strSource) {

		case "Orders":
		default:	
			gen = new Generator_orders(context, rp);
			break;

		case "All Orders":
			gen = new Generator_all_orders(context, rp);
			break;

		case "Released Orders":
			gen = new Generator_release(context, rp);
			break;

		case "Hold Orders":
			gen = new Generator_hold(context, rp);
			break;
			
		case "Canceled Orders":
			gen = new Generator_canceled(context, rp);
			break;
			
        // Each Net label and its Delta counterpart build the same generator.
        case "Net Orders":
        case "Delta Orders":
			gen = new Generator_net_orders(context, rp);
			break;

        case "Net Change Orders":
        case "Delta Change Orders":
			gen = new Generator_net_change_orders(context, rp);
			break;

        case "Net Hold Orders":
        case "Delta Hold Orders":
			gen = new Generator_net_hold(context, rp);
			break;

        case "Net Released Orders":
        case "Delta Released Orders":
			gen = new Generator_net_release(context, rp);
			break;
		}

		return gen;
	}
}
