package ec.gov.sri.anexo.modelo;

import java.util.Date;

/**
 * Código de exención del impuesto, vigente entre fechaInicio y fechaFin (sin fechaFin, vigente).
 */
public class RigMidExencionImpuesto {

	private Date fechaInicio;
	private Date fechaFin;

	public Date getFechaInicio() {
		return fechaInicio;
	}

	public void setFechaInicio(Date fechaInicio) {
		this.fechaInicio = fechaInicio;
	}

	public Date getFechaFin() {
		return fechaFin;
	}

	public void setFechaFin(Date fechaFin) {
		this.fechaFin = fechaFin;
	}
}
