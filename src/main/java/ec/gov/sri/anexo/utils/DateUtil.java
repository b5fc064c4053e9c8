package ec.gov.sri.anexo.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Fechas de los anexos: texto dd/MM/yyyy, fechas de catálogos y periodo fiscal.
 */
public final class DateUtil {

	private static final String FORMATO_FECHA = "dd/MM/yyyy";

	private DateUtil() {
	}

	/**
	 * Convierte un texto dd/MM/yyyy en fecha, sin aceptar días o meses fuera de rango.
	 */
	public static Date stringADateFecha(String fecha) throws ParseException {
		if (fecha == null || !fecha.matches("\\d{2}/\\d{2}/\\d{4}")) {
			throw new ParseException("Fecha no tiene el formato " + FORMATO_FECHA + ": " + fecha, 0);
		}
		SimpleDateFormat formato = new SimpleDateFormat(FORMATO_FECHA);
		formato.setLenient(false);
		return formato.parse(fecha);
	}

	/**
	 * Verdadero si la fecha es una fecha dd/MM/yyyy real cuyo año no es anterior a anio.
	 */
	public static boolean verificarFecha(String fecha, int anio) {
		try {
			Calendar calendario = Calendar.getInstance();
			calendario.setTime(stringADateFecha(fecha));
			return calendario.get(Calendar.YEAR) >= anio;
		} catch (ParseException e) {
			return false;
		}
	}

	/**
	 * La fecha que devuelve el getter público nombreMetodo del objeto; null si no lo tiene o si
	 * la llamada falla.
	 */
	public static Date obtenerFechaPorNombreMetodo(Object objeto, String nombreMetodo) {
		try {
			return (Date) objeto.getClass().getMethod(nombreMetodo).invoke(objeto);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Verdadero si el periodo fiscal, tomado como su primer día, no es anterior a inicio ni
	 * posterior a fin. Sin fin (o sin inicio) el catálogo no tiene ese límite.
	 */
	public static boolean esValidoFechaPeriodoFiscalFechasCatalogo(Date inicio, Date fin, Integer anio, Integer mes) {
		Calendar calendario = Calendar.getInstance();
		calendario.clear();
		calendario.set(anio.intValue(), mes.intValue() - 1, 1);
		Date periodo = calendario.getTime();
		return (inicio == null || !periodo.before(inicio)) && (fin == null || !periodo.after(fin));
	}
}
