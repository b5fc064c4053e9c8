package ec.gov.sri.anexo.servicio.mid.validaciones.conceptos;

import ec.gov.sri.anexo.servicio.ice.validaciones.ValidacionesGlobales;

import java.util.HashMap;
import java.util.Map;

/**
 * Validaciones de identificación y teléfono de los conceptos del anexo MID.
 */
public final class Util {

	/** Prefijo telefónico de red fija por código de provincia. */
	private static final Map<String, String> mapaPrefijoProvincia = new HashMap<String, String>();

	static {
		String[] prefijos = { "07", "03", "07", "06", "03", "03", "07", "06", "04", "06", "07", "05",
				"05", "07", "06", "03", "02", "03", "07", "05", "06", "06", "02", "04" };
		for (int i = 0; i < prefijos.length; i++) {
			mapaPrefijoProvincia.put(String.format("%02d", i + 1), prefijos[i]);
		}
	}

	private Util() {
	}

	public static boolean validaIdentificacion(char tipo, String numero) {
		return ValidacionesGlobales.validaIdentificacion(tipo, numero);
	}

	/**
	 * Verdadero si el teléfono tiene 9 dígitos y empieza con el prefijo de la provincia.
	 */
	public static boolean validarTelefonoProvincia(String telefono, String codigoProvincia) {
		String prefijo = mapaPrefijoProvincia.get(codigoProvincia);
		return prefijo != null && telefono.matches("\\d{9}") && telefono.startsWith(prefijo);
	}
}
