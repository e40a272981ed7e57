package org.cuckoo.core;

/**
 * Stand-in for the ERP's scheduled action: the scheduler calls onTime.
 */
public interface ScheduledAction {
	void onTime(ScheduledActionContext context);
}
