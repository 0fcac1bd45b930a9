package logic.utils;

/**
 * Utilidades varias.
 */
public class Utils {

	/**
	 * @param millis tiempo en milisegundos
	 * @return el tiempo como horas:minutos:segundos.milisegundos, por ejemplo 00:01:05.250
	 */
	public static String getTimeFormat(long millis) {
		// Hours do not wrap around: 90000000 ms gives 25:00:00.000.
		return String.format("%02d:%02d:%02d.%03d", millis / 3600000, millis / 60000 % 60, millis / 1000 % 60, millis % 1000);
	}
}
