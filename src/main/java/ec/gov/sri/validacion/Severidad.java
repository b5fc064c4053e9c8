package ec.gov.sri.validacion;

/**
 * Gravedad de una crítica.
 */
public enum Severidad {
	ERROR
}
