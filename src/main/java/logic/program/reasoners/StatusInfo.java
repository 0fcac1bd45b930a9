/*
 * Pairs a rewrite status with a map of named extra properties. The static factories return a fresh
 * instance for each status. setAdditionalProperty returns this, so calls chain, as in
 * toRemove().setAdditionalProperty(REASON, value).
 */
package logic.program.reasoners;

import java.util.HashMap;
import java.util.Map;

public class StatusInfo {
	/**
	 * Property name to use as a key in additionalProperties.
	 */
	public static final String REASON = "REASON";
	private RWSTATUS status;
	private Map<String, Object> additionalProperties;
	public StatusInfo(RWSTATUS status) {
		this.status = status;
		additionalProperties = new HashMap<>();
	}
	/**
	 * Returns the live map, so a caller's changes show up in this object.
	 */
	public Map<String, Object> getAdditionalProperties() {
		return additionalProperties;
	}
	public StatusInfo setAdditionalProperty(String name, Object value) {
		additionalProperties.put(name, value);
		return this;
	}
	public RWSTATUS getStatus() {
		return status;
	}
	public void setStatus(RWSTATUS status) {
		this.status = status;
	}
	public static StatusInfo expanded() {
		return new StatusInfo(RWSTATUS.EXPANDED);
	}
	public static StatusInfo toExpand() {
		return new StatusInfo(RWSTATUS.TO_EXPAND);
	}
	public static StatusInfo toRemove() {
		return new StatusInfo(RWSTATUS.TO_REMOVE);
	}
	public static StatusInfo removed() {
		return new StatusInfo(RWSTATUS.REMOVED);
	}
	@Override
	public String toString() {
		// Prints the status and the property map inside square brackets.
		return "[" + status + ", " + additionalProperties + "]";
	}

}
