/*
 * Callback contract through which a progress snapshot is pushed to a receiver.
 */
package ui;

public interface IProgressListener {

	void updateProgress(Progress progress);
}
