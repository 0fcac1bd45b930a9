/*
 * Java logging formatter that writes each record's formatted message on its own line. When
 * printLocation is set, which is the default, it adds a header with the logger name and source
 * method, plus a dotted separator and a blank line after the message.
 */
package logic.utils;

import java.util.logging.Formatter;
import java.util.logging.LogRecord;

public class MyFormatter extends Formatter {
	private boolean printLocation = true;
	@Override
	public String format(LogRecord rec) {

		StringBuffer buf = new StringBuffer(1000);
		if (printLocation){
			buf.append(">>> "+rec.getLoggerName()+"["+rec.getSourceMethodName()+"]"+"\n");
		}
		// formatMessage fills in the record's parameters before the message is appended.
		buf.append(formatMessage(rec));
		buf.append("\n");
		if (printLocation){
			buf.append(".........................................................................\n");
			buf.append("\n");
		}
		return buf.toString();
	}
	public boolean isPrintLocation() {
		return printLocation;
	}
	public void setPrintLocation(boolean printLocation) {
		this.printLocation = printLocation;
	}
	
}
