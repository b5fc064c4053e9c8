package ec.gov.sri.validacion;

/**
 * Un hallazgo de la validación: código, severidad y mensaje.
 */
public interface Critica {

	long getCodigo();

	Severidad getSeveridad();

	String getMensaje();
}
