package logic.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lista de listeners de un origen (source), al que se reenvían los eventos.
 */
public class Listeners<T> {

	protected List<T> listeners = new ArrayList<>();
	protected String source;

	public Listeners(String source) {
		this.source = source;
	}

	public void addListener(T listener) {
		listeners.add(listener);
	}

	/**
	 * This is the live list, so changes made through it change the registered listeners.
	 */
	public List<T> getListeners() {
		return listeners;
	}
}
