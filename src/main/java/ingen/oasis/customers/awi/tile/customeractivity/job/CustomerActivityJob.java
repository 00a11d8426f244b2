/*
 * Declares a job type that adds nothing to what MetricJob already provides.
 */
package ingen.oasis.customers.awi.tile.customeractivity.job;

import ingen.oasis.core.metric.MetricJob;

public class CustomerActivityJob extends MetricJob {

}
