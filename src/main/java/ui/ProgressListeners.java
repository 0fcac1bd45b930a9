/*
 * Broadcasts each progress update to every registered listener, so the whole group can be passed
 * wherever one listener is expected.
 */
package ui;

import logic.utils.Listeners;

public class ProgressListeners extends Listeners<IProgressListener>
	implements IProgressListener {
    public ProgressListeners(String source) {
		super(source);
	}

    public void updateProgress(Progress progress) {
	for (IProgressListener iProgressListener : getListeners())
	    iProgressListener.updateProgress(progress);
    }
}
