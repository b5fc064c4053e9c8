/*
 * Keeps the code, severity and message of a critica, all set once in the constructor and returned
 * unchanged. Null values are stored as given.
 */
package ec.gov.sri.validacion;

/**
 * Crítica con los datos fijados al crearla.
 */
public class CriticaEstandar implements Critica {

	private final long codigo;
	private final Severidad severidad;
	private final String mensaje;

	public CriticaEstandar(long codigo, Severidad severidad, String mensaje) {
		this.codigo = codigo;
		this.severidad = severidad;
		this.mensaje = mensaje;
	}

	public long getCodigo() {
		return codigo;
	}

	public Severidad getSeveridad() {
		return severidad;
	}

	public String getMensaje() {
		return mensaje;
	}
}
