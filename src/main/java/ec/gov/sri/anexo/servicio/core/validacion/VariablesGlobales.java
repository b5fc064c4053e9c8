package ec.gov.sri.anexo.servicio.core.validacion;

import java.util.HashMap;
import java.util.Map;

/**
 * Valores con nombre (catálogos, periodo fiscal, tipo de documento) que el llamador carga
 * antes de validar.
 */
public class VariablesGlobales {

	private final Map<String, Object> variables = new HashMap<String, Object>();

	public Object getVariable(String nombre) {
		return variables.get(nombre);
	}

	public void setVariable(String nombre, Object valor) {
		variables.put(nombre, valor);
	}
}
