package ec.gov.sri.anexo.modelo;

import java.util.Date;

/**
 * Motivo económico de la transacción, vigente entre fechaInicio y fechaFin (sin fechaFin, vigente).
 */
public class RigMidMotivoTransaccion {

	private String descripcion;
	private Date fechaInicio;
	private Date fechaFin;

	public String getDescripcion() {
		return descripcion;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}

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
