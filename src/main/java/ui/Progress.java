/*
 * Mutable snapshot of a running job's progress: time spent, iterations done against the total, and
 * whether the job has finished.
 */
package ui;

public class Progress {

	private long timeSpent;

	private int iterations;

	private int totalIterations;

	private boolean finished;

	/**
	 * All fields keep Java defaults: zero time, zero counts, not finished.
	 */
	public Progress() {
	}

	/**
	 * Shorthand for a progress that is not yet finished.
	 */
	public Progress(long timeSpent, int iterations, int totalIterations) {
		this(timeSpent, iterations, totalIterations, false);
	}

	public Progress(long timeSpent, int iterations, int totalIterations, boolean finished) {
		super();
		this.timeSpent = timeSpent;
		this.iterations = iterations;
		this.totalIterations = totalIterations;
		this.finished = finished;
	}

	public long getTimeSpent() {
		return timeSpent;
	}

	public void setTimeSpent(long timeSpent) {
		this.timeSpent = timeSpent;
	}

	public int getIterations() {
		return iterations;
	}

	public void setIterations(int iterations) {
		this.iterations = iterations;
	}

	public int getTotalIterations() {
		return totalIterations;
	}

	public void setTotalIterations(int totalIterations) {
		this.totalIterations = totalIterations;
	}

	public boolean isFinished() {
		return finished;
	}

	public void setFinished(boolean finished) {
		this.finished = finished;
	}
}
