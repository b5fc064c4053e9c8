package ec.gov.sri.anexo.servicio.core.validacion;

import ec.gov.sri.validacion.Critica;

import java.util.ArrayList;
import java.util.List;

/**
 * Recoge, en orden, las críticas que agregan los conceptos.
 */
public class CriticasConceptoHandler {

	private final List<Critica> criticas = new ArrayList<Critica>();

	public void addCritica(Critica critica) {
		criticas.add(critica);
	}

	public List<Critica> getCriticas() {
		return criticas;
	}
}
