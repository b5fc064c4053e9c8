/*
 * Runs a standalone demo of the MID final-transactions validator. cargarVariables fills a
 * VariablesGlobales with sample catalogs and the fiscal period. main builds one shared handler and
 * one concept over those variables, validates three records and prints the criticas that each
 * record added. registroValido supplies the base record that the other samples, and the tests,
 * copy and then change field by field. The handler's list only grows, so main slices it by the
 * size it had before each validation.
 */
package ec.gov.sri.anexo.servicio.mid.validaciones.ejemplo;

import ec.gov.sri.anexo.modelo.AdmProvincia;
import ec.gov.sri.anexo.modelo.RigMidExencionImpuesto;
import ec.gov.sri.anexo.modelo.RigMidFormaPago;
import ec.gov.sri.anexo.modelo.RigMidMoneda;
import ec.gov.sri.anexo.modelo.RigMidMotivoTransaccion;
import ec.gov.sri.anexo.servicio.core.validacion.CriticasConceptoHandler;
import ec.gov.sri.anexo.servicio.core.validacion.VariablesGlobales;
import ec.gov.sri.anexo.servicio.mid.validaciones.conceptos.ConceptoDetalleTransaccionesFinales;
import ec.gov.sri.anexo.servicio.mid.validaciones.xml.DetalleTransacionesFinales;
import ec.gov.sri.anexo.utils.DateUtil;
import ec.gov.sri.validacion.Critica;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Hace la parte del programa que aloja el validador: carga catálogos y periodo fiscal, crea el
 * handler y el concepto, valida registros e imprime sus críticas.
 */
public class EjemploTransaccionesFinales {

	public static void main(String[] args) throws ParseException {
		// Period September 2014 and document type IFI, the same values the tests load before
		// overriding the period per call.
		VariablesGlobales variables = cargarVariables(2014, 9, "IFI");
		CriticasConceptoHandler handler = new CriticasConceptoHandler();
		// The concept gets the handler and the variables when it is built, so all three
		// validations below report into this one handler.
		ConceptoDetalleTransaccionesFinales concepto = new ConceptoDetalleTransaccionesFinales(handler, variables);

		DetalleTransacionesFinales conErrores = registroValido();
		conErrores.setNumeroTrx("0002");
		// Exemption 09 is not one of the catalog codes 01, 02 and 03.
		conErrores.setExent("09");
		// This differs from the valid 1710034065 only in its check digit, and validaCedula expects
		// 5 here.
		conErrores.setNumIdLoc("1710034066");
		// The tests expect EC to be rejected as the country of origin, since it must differ from
		// Ecuador.
		conErrores.setPais("EC");
		// 999 is not a key of the motive catalog.
		conErrores.setMotTrx("999");
		// With entity T and no rucEnt, the tests expect the entity's RUC to be reported as
		// required.
		conErrores.setEntidadTrx("T");
		// As a Long this reads as 042345678, and the tests expect prefix 04 to fail for province
		// 17 in 2014.
		conErrores.setTelfLoc(Long.valueOf(42345678L));

		DetalleTransacionesFinales conTarjeta = registroValido();
		conTarjeta.setNumeroTrx("0003");
		// An entry, so the exemption fields are cleared; the tests expect both of them to be
		// rejected on entries.
		conTarjeta.setTipoTrx("E");
		conTarjeta.setExent(null);
		conTarjeta.setMontoExent(null);
		conTarjeta.setMotTrx("610");
		// In the tests, form 35 requires card type, class and issuer, so all three are filled; VI
		// and 1001 are keys of the sample catalogs.
		conTarjeta.setFormaTrx("35");
		conTarjeta.setTarjCred("VI");
		conTarjeta.setClaseTarjCred("XX");
		conTarjeta.setEmisor("1001");

		for (DetalleTransacionesFinales registro : new DetalleTransacionesFinales[] { registroValido(), conErrores, conTarjeta }) {
			// The handler is shared, so this record's criticas are the ones appended after this
			// index.
			int anteriores = handler.getCriticas().size();
			concepto.validarConcepto(registro);
			// subList is a live view of the handler's list, and it is read in full before the next
			// validation appends to that list.
			List<Critica> criticas = handler.getCriticas().subList(anteriores, handler.getCriticas().size());
			System.out.println("Registro " + registro.getNumeroTrx() + ": "
					+ (criticas.isEmpty() ? "sin críticas." : criticas.size() + " crítica(s):"));
			for (Critica critica : criticas) {
				// Messages begin with a line break, as the tests show, and trim removes it before
				// printing.
				System.out.println("  - " + critica.getMensaje().trim());
			}
		}
	}

	/**
	 * Catálogos de ejemplo, periodo fiscal y tipo de documento, con los nombres que lee el
	 * concepto.
	 */
	public static VariablesGlobales cargarVariables(int anio, int mes, String tipoDocumento) throws ParseException {
		VariablesGlobales variables = new VariablesGlobales();
		// Provinces map to AdmProvincia objects, unlike the other catalogs, which map codes to
		// names.
		Map<String, Object> provincias = new HashMap<String, Object>();
		for (String codigo : new String[] { "01", "09", "17" }) {
			AdmProvincia provincia = new AdmProvincia();
			provincia.setCodigo(codigo);
			provincias.put(codigo, provincia);
		}
		// Each key must match the name the concept reads, because getVariable returns null for a
		// name that was never set.
		variables.setVariable("admProvinciasMapa", provincias);
		// Canton keys join the province and canton codes, so province 17 with canton 01 gives
		// 1701.
		variables.setVariable("admCantonesMapa", mapa("0101", "CUENCA", "0901", "GUAYAQUIL", "1701", "QUITO"));
		variables.setVariable("admPaisesMapaSB", mapa("EC", "ECUADOR", "US", "ESTADOS UNIDOS", "ES", "ESPAÑA"));
		variables.setVariable("itcTarjetasCreditoMapaSB", mapa("VI", "VISA", "MC", "MASTERCARD"));
		variables.setVariable("institucionesFinanacierasMapaSB", mapa("1001", "BANCO DEL PACÍFICO"));

		Map<String, Object> motivos = new HashMap<String, Object>();
		// Triples of code, description and end date, where null means still in force. Every motive
		// starts on 01/01/2008, and 120 ends on 31/12/2009, so in a 2014 period it exists but is
		// out of range.
		String[] datosMotivos = { "105", "IMPORTACIÓN DE BIENES", null, "110", "IMPORTACIÓN DE SERVICIOS", null,
				"120", "PAGO DE SERVICIOS SUSPENDIDO", "31/12/2009", "210", "PRIMAS DE REASEGURO", null,
				"305", "PAGO DE SERVICIOS", null, "410", "PAGO DE CRÉDITO EXTERNO", null,
				"610", "REMESAS DE TRABAJADORES", null, "615", "DONACIONES", null,
				"650", "TRANSFERENCIAS DEL MISMO TITULAR", null, "710", "DESEMBOLSO DE CRÉDITO EXTERNO", null,
				"715", "INVERSIÓN EXTRANJERA", null, "800", "OTROS INGRESOS", null };
		// Steps by three, so the array length must be a multiple of three or reading i + 2 goes
		// past the end.
		for (int i = 0; i < datosMotivos.length; i += 3) {
			RigMidMotivoTransaccion motivo = new RigMidMotivoTransaccion();
			motivo.setDescripcion(datosMotivos[i + 1]);
			motivo.setFechaInicio(fecha("01/01/2008"));
			motivo.setFechaFin(fecha(datosMotivos[i + 2]));
			motivos.put(datosMotivos[i], motivo);
		}
		variables.setVariable("rigMidMotivoTransaccionMapaSB", motivos);

		// Keyed by Integer, although formaTrx on the record is text.
		Map<Integer, Object> formasPago = new HashMap<Integer, Object>();
		for (int codigo : new int[] { 10, 35, 40, 45 }) {
			RigMidFormaPago formaPago = new RigMidFormaPago();
			formaPago.setFechaInicio(fecha("01/01/2008"));
			// Only 45 gets an end date (31/12/2009), which puts it out of range for 2014 periods.
			formaPago.setFechaFin(fecha(codigo == 45 ? "31/12/2009" : null));
			formasPago.put(Integer.valueOf(codigo), formaPago);
		}
		variables.setVariable("rigMidFormaPagoMapaSB", formasPago);

		Map<String, Object> exenciones = new HashMap<String, Object>();
		// Exemptions have no end date, so every period from January 2008 on falls in their range.
		for (String codigo : new String[] { "01", "02", "03" }) {
			RigMidExencionImpuesto exencion = new RigMidExencionImpuesto();
			exencion.setFechaInicio(fecha("01/01/2008"));
			exenciones.put(codigo, exencion);
		}
		variables.setVariable("rigMidExencionImpuestoMapaSB", exenciones);

		Map<String, Object> monedas = new HashMap<String, Object>();
		// EUR starts in 2002 and DEM ends on 31/12/2001, so DEM is out of range for any later
		// period.
		String[] datosMonedas = { "USD", "01/01/2000", null, "EUR", "01/01/2002", null, "DEM", "01/01/2000", "31/12/2001" };
		for (int i = 0; i < datosMonedas.length; i += 3) {
			RigMidMoneda moneda = new RigMidMoneda();
			moneda.setFechaIncio(fecha(datosMonedas[i + 1]));
			moneda.setFechaFin(fecha(datosMonedas[i + 2]));
			monedas.put(datosMonedas[i], moneda);
		}
		variables.setVariable("rigMidMonedaMapaSB", monedas);

		// Stored as Integer, Integer and String. The tests overwrite all three before each
		// validation.
		variables.setVariable("anioFiscalMid", Integer.valueOf(anio));
		variables.setVariable("mesFiscalMid", Integer.valueOf(mes));
		variables.setVariable("tipoDocumentoMid", tipoDocumento);
		return variables;
	}

	/**
	 * Una salida de divisas que no incumple ninguna regla en septiembre de 2014.
	 */
	public static DetalleTransacionesFinales registroValido() {
		// Returns a new object on each call, so callers may change it freely. montoExent equals
		// montoTrx at 1500.00, and the tests expect any larger exempt amount to be rejected.
		DetalleTransacionesFinales registro = new DetalleTransacionesFinales();
		registro.setNumeroTrx("0001");
		registro.setTipoTrx("S");
		registro.setFechaTrx("15/09/2014");
		registro.setTipoIdLoc("C");
		// Valid cedula: weights 2,1,2,… on 1,7,1,0,0,3,4,0,6 give 2,7,2,0,0,3,8,0,12→3, which sum
		// to 25, and (10 - 5) % 10 = 5 matches the last digit.
		registro.setNumIdLoc("1710034065");
		registro.setPais("US");
		registro.setProvLoc("17");
		registro.setCantLoc("01");
		// The Long drops the leading zero of 022345678; 02 is the prefix Util maps to province 17.
		registro.setTelfLoc(Long.valueOf(22345678L));
		registro.setExent("01");
		registro.setMontoTrx(new BigDecimal("1500.00"));
		registro.setMontoExent(new BigDecimal("1500.00"));
		registro.setEntidadTrx("D");
		registro.setFormaTrx("10");
		registro.setMotTrx("305");
		registro.setTrxImp("NI");
		registro.setRazSocialLoc("COMERCIAL ANDINA S.A.");
		registro.setNomExt("ACME CORP");
		registro.setCodMonTrx("USD");
		registro.setRevTrx("N");
		return registro;
	}

	/**
	 * A null text becomes a null date (no limit), because stringADateFecha throws ParseException
	 * on null.
	 */
	private static Date fecha(String texto) throws ParseException {
		return texto == null ? null : DateUtil.stringADateFecha(texto);
	}

	/**
	 * Pairs of code and name; an odd count throws ArrayIndexOutOfBoundsException when reading the
	 * last i + 1.
	 */
	private static Map<String, Object> mapa(String... codigosYNombres) {
		Map<String, Object> mapa = new HashMap<String, Object>();
		for (int i = 0; i < codigosYNombres.length; i += 2) {
			mapa.put(codigosYNombres[i], codigosYNombres[i + 1]);
		}
		return mapa;
	}
}
