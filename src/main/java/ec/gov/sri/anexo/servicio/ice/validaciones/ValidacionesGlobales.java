package ec.gov.sri.anexo.servicio.ice.validaciones;

/**
 * Validaciones comunes a los anexos: identificaciones de cédula, RUC, extranjero y No Aplica.
 */
public final class ValidacionesGlobales {

	private static final int[] COEFICIENTES_RUC_PUBLICO = { 3, 2, 7, 6, 5, 4, 3, 2 };
	private static final int[] COEFICIENTES_RUC_SOCIEDAD = { 4, 3, 2, 7, 6, 5, 4, 3, 2 };

	private ValidacionesGlobales() {
	}

	/**
	 * Verdadero si numero es una identificación válida del tipo: 'C' cédula, 'R' RUC, 'E'
	 * extranjero (cualquier texto no vacío), 'N' No Aplica (solo "NA").
	 */
	public static boolean validaIdentificacion(char tipo, String numero) {
		if (numero == null) {
			return false;
		}
		switch (tipo) {
		case 'C':
			return validaCedula(numero);
		case 'R':
			return validaRuc(numero);
		case 'E':
			return numero.trim().length() > 0;
		case 'N':
			return "NA".equals(numero);
		default:
			return false;
		}
	}

	private static boolean validaCedula(String cedula) {
		if (!cedula.matches("\\d{10}") || !provinciaValida(cedula) || cedula.charAt(2) >= '6') {
			return false;
		}
		int suma = 0;
		for (int i = 0; i < 9; i++) {
			int producto = digito(cedula, i) * (i % 2 == 0 ? 2 : 1);
			suma += producto > 9 ? producto - 9 : producto;
		}
		return (10 - suma % 10) % 10 == digito(cedula, 9);
	}

	private static boolean validaRuc(String ruc) {
		if (!ruc.matches("\\d{13}") || !provinciaValida(ruc)) {
			return false;
		}
		char tercerDigito = ruc.charAt(2);
		if (tercerDigito < '6') {
			return validaCedula(ruc.substring(0, 10)) && !ruc.endsWith("000");
		}
		if (tercerDigito == '6') {
			return modulo11(ruc, COEFICIENTES_RUC_PUBLICO) && !ruc.endsWith("0000");
		}
		if (tercerDigito == '9') {
			return modulo11(ruc, COEFICIENTES_RUC_SOCIEDAD) && !ruc.endsWith("000");
		}
		return false;
	}

	/* El dígito verificador sigue a los dígitos ponderados; un residuo de 1 nunca coincide. */
	private static boolean modulo11(String numero, int[] coeficientes) {
		int suma = 0;
		for (int i = 0; i < coeficientes.length; i++) {
			suma += digito(numero, i) * coeficientes[i];
		}
		int residuo = suma % 11;
		return (residuo == 0 ? 0 : 11 - residuo) == digito(numero, coeficientes.length);
	}

	private static boolean provinciaValida(String numero) {
		int provincia = Integer.parseInt(numero.substring(0, 2));
		return (provincia >= 1 && provincia <= 24) || provincia == 30;
	}

	private static int digito(String numero, int posicion) {
		return numero.charAt(posicion) - '0';
	}
}
