package ec.gov.sri.anexo.modelo;

import java.util.Date;

/**
 * Moneda de transacción, vigente entre fechaIncio y fechaFin (sin fechaFin, vigente).
 */
public class RigMidMoneda {

	private Date fechaIncio;
	private Date fechaFin;

	public Date getFechaIncio() {
		return fechaIncio;
	}

	public void setFechaIncio(Date fechaIncio) {
		this.fechaIncio = fechaIncio;
	}

	public Date getFechaFin() {
		return fechaFin;
	}

	public void setFechaFin(Date fechaFin) {
		this.fechaFin = fechaFin;
	}
}
