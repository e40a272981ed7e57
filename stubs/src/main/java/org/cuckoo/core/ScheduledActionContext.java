package org.cuckoo.core;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the scheduler's context: keeps each line that the job reports.
 */
public class ScheduledActionContext {
	public final List<String> lines = new ArrayList<String>();

	public void info(String line) {
		lines.add(line);
	}
}
