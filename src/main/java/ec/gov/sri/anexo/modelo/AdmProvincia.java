package ec.gov.sri.anexo.modelo;

/**
 * Provincia del catálogo; su código elige el prefijo telefónico.
 */
public class AdmProvincia {

	private String codigo;

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}
}
