package ec.gov.sri.anexo.servicio.core.validacion;

import ec.gov.sri.validacion.Critica;

/**
 * Base de las validaciones de un registro: cada regla incumplida se entrega como crítica al
 * handler recibido en inicializar.
 */
public abstract class Concepto {

	private CriticasConceptoHandler criticasHandler;

	protected void inicializar(CriticasConceptoHandler criticasHandler, VariablesGlobales variables) {
		this.criticasHandler = criticasHandler;
	}

	protected void addCritica(Critica critica) {
		criticasHandler.addCritica(critica);
	}

	public abstract void validarConcepto(Object obj);
}
