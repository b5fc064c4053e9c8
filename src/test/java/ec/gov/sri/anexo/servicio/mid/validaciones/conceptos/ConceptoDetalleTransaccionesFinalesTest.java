/*
 * Drives the MID final-transactions concept through the sample catalogs and records of
 * EjemploTransaccionesFinales and checks the exact criticas it produces. The catalogs load once
 * into a static VariablesGlobales. validar rewrites the period and document type on it, runs a
 * fresh handler and concept, and returns the messages. assertCriticas matches those messages to
 * fragments in order, so adding, removing or reordering a rule's critica breaks these tests. The
 * last test calls Util's identification and phone helpers directly.
 */
package ec.gov.sri.anexo.servicio.mid.validaciones.conceptos;

import static ec.gov.sri.anexo.servicio.mid.validaciones.ejemplo.EjemploTransaccionesFinales.registroValido;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ec.gov.sri.anexo.servicio.core.validacion.CriticasConceptoHandler;
import ec.gov.sri.anexo.servicio.core.validacion.VariablesGlobales;
import ec.gov.sri.anexo.servicio.mid.validaciones.ejemplo.EjemploTransaccionesFinales;
import ec.gov.sri.anexo.servicio.mid.validaciones.xml.DetalleTransacionesFinales;
import ec.gov.sri.validacion.Critica;
import ec.gov.sri.validacion.Severidad;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

public class ConceptoDetalleTransaccionesFinalesTest {

	/**
	 * Shared by all tests; validar sets all three period variables on every call, so no test
	 * depends on which one ran before.
	 */
	private static VariablesGlobales variables;

	@BeforeClass
	public static void cargarCatalogos() throws Exception {
		variables = EjemploTransaccionesFinales.cargarVariables(2014, 9, "IFI");
	}

	private static List<String> validar(int anio, int mes, String tipoDocumento, DetalleTransacionesFinales registro) {
		variables.setVariable("anioFiscalMid", Integer.valueOf(anio));
		variables.setVariable("mesFiscalMid", Integer.valueOf(mes));
		variables.setVariable("tipoDocumentoMid", tipoDocumento);
		// A new handler for each call keeps earlier criticas out of the result.
		CriticasConceptoHandler handler = new CriticasConceptoHandler();
		new ConceptoDetalleTransaccionesFinales(handler, variables).validarConcepto(registro);
		List<String> mensajes = new ArrayList<String>();
		for (Critica critica : handler.getCriticas()) {
			// Every critica is expected to be ERROR, the only Severidad value.
			assertEquals(Severidad.ERROR, critica.getSeveridad());
			mensajes.add(critica.getMensaje());
		}
		return mensajes;
	}

	/* Las críticas del registro IFI del periodo son exactamente las que contienen cada fragmento, en orden. */
	private static void assertCriticas(int anio, int mes, DetalleTransacionesFinales registro, String... fragmentos) {
		List<String> mensajes = validar(anio, mes, "IFI", registro);
		// The message list is the failure text, so a count mismatch shows what was actually
		// produced.
		assertEquals(mensajes.toString(), fragmentos.length, mensajes.size());
		for (int i = 0; i < fragmentos.length; i++) {
			// Uses contains rather than equals, so fragments can leave out the record-specific
			// opening of each message.
			assertTrue(mensajes.get(i), mensajes.get(i).contains(fragmentos[i]));
		}
	}

	/**
	 * An entry with the exemption fields cleared, because the tests expect both of them to be
	 * rejected on entries.
	 */
	private static DetalleTransacionesFinales entrada() {
		DetalleTransacionesFinales registro = registroValido();
		registro.setTipoTrx("E");
		registro.setExent(null);
		registro.setMontoExent(null);
		return registro;
	}

	@Test
	public void registroValidoNoTieneCriticasYUnCampoRotoDaSuCritica() {
		// Passing no fragments asserts zero criticas.
		assertCriticas(2014, 9, registroValido());
		DetalleTransacionesFinales registro = registroValido();
		registro.setPais("ZZ");
		assertCriticas(2014, 9, registro, "el campo 'País' de origen de transferencia: ZZ, no es válido.");
	}

	@Test
	public void prefijoSegunTipoDeDocumento() {
		DetalleTransacionesFinales registro = registroValido();
		registro.setPais("ZZ");
		// IFI messages begin with a line break, a space and the transaction number.
		assertTrue(validar(2014, 9, "IFI", registro).get(0).startsWith(
				"\r\n En el Registro de Transacciones Finales con el Número de Transacción: 0001, el campo 'País'"));
		// Fuera de IFI no se revisa la forma de pago, que aquí no es numérica.
		registro.setFormaTrx("abc");
		// Outside IFI, the record is named by type, date, id and country instead, with no space
		// after the line break.
		assertEquals(Arrays.asList("\r\nEn el Registro de Transacciones Finales con Tipo de Transacción: S, "
				+ "Fecha de Transacción: 15/09/2014, Número de Identificación del Ordenante: 1710034065, "
				+ "Código de País de Origen: ZZ; el campo 'País' de origen de transferencia: ZZ, no es válido."),
				validar(2014, 9, "MID", registro));
	}

	@Test
	public void exencionesEnSalidasYEntradas() {
		DetalleTransacionesFinales registro = registroValido();
		registro.setTipoTrx("X");
		assertCriticas(2014, 9, registro, "'Tipo de Transacción': X, no es válido.");

		registro = registroValido();
		registro.setExent("02");
		registro.setMontoExent(new BigDecimal("1600.00"));
		// 1600.00 exceeds the 1500.00 transaction amount, and exemption 02 also brings the
		// form-number and ISD criticas.
		assertCriticas(2014, 9, registro, "'Monto Exento': 1600.00, no puede ser mayor",
				"'No. formulario transacción exentas ISD' es requerido si el valor del monto exento es: 1600.00",
				"'Impuesto a la Salida de Divisas' es requerido.");
		registro.setMontoExent(new BigDecimal("1000.24"));
		registro.setNumExe("123");
		registro.setIsd(new BigDecimal("1600.00"));
		// At 1000.24 the form number is no longer wanted, and an ISD of 1600.00 is too large.
		assertCriticas(2014, 9, registro, "'No. formulario transacción exentas ISD' , no es requerido.",
				"'Impuesto a la Salida de Divisas': 1600.00, no puede ser mayor");
		registro.setNumExe(null);
		registro.setIsd(BigDecimal.TEN);
		// In a 2009 period the exempt amount is expected not to be required at all.
		assertCriticas(2009, 9, registro, "'Monto Exento': 1000.24, no es requerido.");

		registro = registroValido();
		registro.setExent("03");
		// Exemption 03 reported by entity D requires the form number.
		assertCriticas(2014, 9, registro, "'No. formulario transacción exentas ISD' es requerido.");
		registro.setEntidadTrx("T");
		registro.setRucEnt("1760002600001");
		registro.setNumExe("123");
		// The same exemption from entity T with a valid RUC rejects the form number.
		assertCriticas(2014, 9, registro, "'No. formulario transacción exentas ISD' , no es requerido.");

		registro = registroValido();
		registro.setMontoExent(null);
		registro.setIsd(BigDecimal.TEN);
		// Exemption 01 with no amount: the amount is required and an ISD of 10 is rejected.
		assertCriticas(2014, 9, registro, "'Monto Exento' es requerido.",
				"'Impuesto a la Salida de Divisas': 10, no es requerido.");

		registro = entrada();
		registro.setExent("01");
		registro.setMontoExent(BigDecimal.ONE);
		// On an entry, both the exemption and its amount are rejected.
		assertCriticas(2014, 9, registro, "'Exento': 01, no es requerido cuando el tipo de transacción es de Entrada.",
				"'Monto Exento': 1, no es requerido cuando el tipo de transacción es de Entrada.");
	}

	@Test
	public void identificacionYUbicacion() {
		DetalleTransacionesFinales registro = entrada();
		registro.setNumIdLoc("171003406");
		// Nine digits: the message states the required length of 10.
		assertCriticas(2014, 9, registro, "171003406, no contiene una identificación válida. Debe ser 10 caracteres");
		registro = registroValido();
		registro.setNumIdLoc("1710034066");
		// Check digit 6 instead of 5 fails validaCedula.
		assertCriticas(2014, 9, registro, "1710034066, no contiene una identificación válida..");
		registro.setTipoIdLoc("X");
		assertCriticas(2014, 9, registro, "'Tipo de Identificación': X, no es válido.");

		// Enero a marzo de 2008: el tipo no se revisa contra la lista, 'N' solo admite "NA" y
		// la provincia y el cantón "00" pasan a "99".
		registro = registroValido();
		registro.setTrxImp(null);
		registro.setTipoIdLoc("X");
		// In February 2008, tipo X is not checked against the type list, and only the
		// identification check fails.
		assertCriticas(2008, 2, registro, "1710034065, no contiene una identificación válida..");
		registro.setTipoIdLoc("N");
		registro.setNumIdLoc("123");
		// With tipo N, any number other than NA is rejected.
		assertCriticas(2008, 2, registro, "Solo puede ser 'NA' cuando el código es 'N'");
		registro.setNumIdLoc("NA");
		registro.setProvLoc("00");
		registro.setCantLoc("00");
		// No criticas, and validation has rewritten both 00 codes to 99 on the record itself.
		assertCriticas(2008, 2, registro);
		assertEquals("99", registro.getProvLoc());
		assertEquals("99", registro.getCantLoc());

		registro = registroValido();
		registro.setProvLoc("99");
		registro.setTelfLoc(null);
		// The phone is cleared so that only the province and canton criticas remain; canton 01
		// fails once the province is 99.
		assertCriticas(2014, 9, registro, "'Provincia' del ordenante: 99, no es válido.",
				"'Cantón' del ordenante: 01, no es válido.");
		registro = registroValido();
		registro.setPais("EC");
		assertCriticas(2014, 9, registro, "debe ser diferente de 'EC' (ECUADOR).");
	}

	@Test
	public void motivoEconomico() {
		DetalleTransacionesFinales registro = registroValido();
		registro.setMotTrx("999");
		// An unknown motive gives cod.010. Motive 120, which ends on 31/12/2009 in the catalog,
		// gives cod.011.
		assertCriticas(2014, 9, registro, "'Motivo económico de la transacción': 999, no es válido. cod.010");
		registro.setMotTrx("120");
		assertCriticas(2014, 9, registro, "'Motivo económico de la transacción': 120, no es válido. cod.011");

		registro.setMotTrx("410");
		// Motive 410 requires both BCE fields.
		assertCriticas(2014, 9, registro, "'Número de registro de pago por crédito externo en el BCE' es requerido.",
				"'Fecha de registro de pago por crédito externo en el BCE' es requerido.");
		registro.setRegisBce("R1");
		// February 2008 gives no BCE critica; the only one says that the import field (NI in the
		// base record) is required only from 2009.
		assertCriticas(2008, 2, registro, "importación', es requerido solo a partir del 2009.");
		registro.setFechaBCE("31/02/2014");
		// 31/02/2014 does not exist, and the non-lenient parse in DateUtil rejects it.
		assertCriticas(2014, 9, registro, "'Fecha de registro de pago por crédito externo en el BCE' no es válido.");
		registro.setMotTrx("305");
		// Motive 305 rejects both BCE fields.
		assertCriticas(2014, 9, registro, "en el BCE': R1, no es requerido.", "en el BCE': 31/02/2014, no es requerido.");

		registro = registroValido();
		registro.setTrxImp("AI");
		// AI, meaning an import, does not fit motive 305.
		assertCriticas(2014, 9, registro, "305, no es válido, si la Transacción corresponde a importación");
		registro.setMotTrx("105");
		registro.setTrxImp("NI");
		registro.setNumDau("D1");
		assertCriticas(2014, 9, registro, "105, no es válido, si la Transacción No corresponde a importación");

		registro = registroValido();
		registro.setMotTrx("650");
		// The message quotes the catalog description of 650.
		assertCriticas(2014, 9, registro, "es 'TRANSFERENCIAS DEL MISMO TITULAR'.");
		registro.setMotTrx("210");
		// Motive 210 requires the reinsurance contract, and 305 rejects it.
		assertCriticas(2014, 9, registro, "'Contrato de reaseguro' , es requerido.");
		registro.setMotTrx("305");
		registro.setContReas("C1");
		assertCriticas(2014, 9, registro, "'Contrato de reaseguro' , no es requerido.");
	}

	@Test
	public void motivoSegunTipoDeTransaccion() {
		String incorrecto = " es incorrecto si el campo 'Tipo de Transacción' es: ";
		for (String motivo : new String[] { "610", "715", "800" }) {
			DetalleTransacionesFinales registro = registroValido();
			registro.setMotTrx(motivo);
			// 610, 715 and 800 are each rejected on an outflow.
			assertCriticas(2014, 9, registro, "igual a: " + motivo + " " + incorrecto + "S .");
		}
		DetalleTransacionesFinales registro = entrada();
		registro.setMotTrx("610");
		// 610 passes on an entry, while 615 and 710 are rejected, even with the BCE fields filled
		// for 710.
		assertCriticas(2014, 9, registro);
		registro.setMotTrx("615");
		assertCriticas(2014, 9, registro, "igual a: 615 " + incorrecto + "E .");
		registro.setMotTrx("710");
		registro.setRegisBce("R1");
		registro.setFechaBCE("01/09/2014");
		assertCriticas(2014, 9, registro, "igual a: 710 " + incorrecto + "E .");
		registro = entrada();
		registro.setMotTrx("800");
		// Motive 800 on an entry passes at 10000.00 and fails at 10000.01.
		registro.setMontoTrx(new BigDecimal("10000.00"));
		assertCriticas(2014, 9, registro);
		registro.setMontoTrx(new BigDecimal("10000.01"));
		assertCriticas(2014, 9, registro, "igual a: 800 " + incorrecto + "E .");
	}

	@Test
	public void validacionesPropiasDeIfi() {
		DetalleTransacionesFinales registro = registroValido();
		registro.setFormaTrx("45");
		// Form 45 with exemption 01 gives two criticas, and form 45 also ends on 31/12/2009 in the
		// catalog.
		assertCriticas(2014, 9, registro, "'Exento' no puede tener el valor de 01, cuando la forma de Entrada / Salida sea de: 35, 40, 45 o 50",
				"'Forma de Entrada - Salida de Divisas': 45, no es válido.");

		registro = entrada();
		registro.setFormaTrx("35");
		registro.setEmisor("9999");
		// Form 35 requires card type and class, and issuer 9999 is not in the catalog.
		assertCriticas(2014, 9, registro, "'Tipo Tarjeta de Crédito' es requerido.",
				"'Clase de  Tarjeta de Crédito' es requerido.",
				"'Emisor de la Tarjeta de Crédito Internacional': 9999, no es válido.");
		registro.setFormaTrx("40");
		registro.setTarjCred("ZZ");
		registro.setClaseTarjCred("II");
		registro.setEmisor(null);
		// Form 40: ZZ is an unknown card type, class II is accepted, and the issuer is required.
		assertCriticas(2014, 9, registro, "'Tipo Tarjeta de Crédito': ZZ, no es válido.",
				"'Emisor de la Tarjeta de Crédito Internacional' es requerido.");
		registro.setFormaTrx("10");
		registro.setEmisor("1001");
		// Form 10 rejects a card class and an issuer.
		assertCriticas(2014, 9, registro, "'Clase de  Tarjeta de Crédito': II, es requerido solo cuando",
				"'Emisor de la Tarjeta de Crédito Internacional': 1001, es requerido solo cuando");

		registro = registroValido();
		registro.setCodMonTrx("DEM");
		// DEM exists but ended in 2001; XXX does not exist.
		assertCriticas(2014, 9, registro, "DEM, no se encuentra en el rango de fechas válido para la moneda");
		registro.setCodMonTrx("XXX");
		assertCriticas(2014, 9, registro, "'Código de la Moneda de transacción': XXX, no es válido.");

		// Número de DAU desde agosto de 2010.
		registro = registroValido();
		registro.setMotTrx("105");
		registro.setTrxImp("AI");
		// From August 2010, motive 105 with AI requires a DAU number.
		assertCriticas(2014, 9, registro, "el campo 'Número de DAU' es obligatorio");
		registro = registroValido();
		registro.setNumDau("D1");
		assertCriticas(2014, 9, registro, "'Número DAU' NO es  requerido. Revisar ficha técnica. motivo transacción: 305");
		// Before August 2010 the DAU is rejected with a message about the period instead of the
		// motive.
		assertCriticas(2010, 7, registro, "'Número DAU' NO es  requerido para periodos anteriores a Agosto de 2010");
	}

	@Test
	public void entidadReversoImportacionYTelefono() {
		DetalleTransacionesFinales registro = registroValido();
		registro.setRucEnt("1790011674001");
		// Entity D rejects any rucEnt, even a valid one.
		assertCriticas(2014, 9, registro, "1790011674001 no es requerido cuando el campo 'Entidad que realiza la transacción' es D.");
		registro.setEntidadTrx("M");
		registro.setRucEnt("1790011675001");
		// Check digit 5 where modulo 11 gives 4.
		assertCriticas(2014, 9, registro, "1790011675001, no es un RUC válido.");
		registro.setEntidadTrx("T");
		registro.setRucEnt(null);
		assertCriticas(2014, 9, registro, "'RUC de la entidad que realiza la transacción' es requerido.");
		registro.setEntidadTrx("X");
		registro.setRevTrx("X");
		// An invalid entity and an invalid reversal code each give one critica, in this order.
		assertCriticas(2014, 9, registro, "'Entidad que realiza la transacción': X, no es válido.",
				"resultado de reverso: X, no es válido.");

		registro = registroValido();
		registro.setTrxImp("XX");
		assertCriticas(2014, 9, registro, "'Transacción corresponde a importación': XX, no es válido.");
		registro.setTrxImp(null);
		// An unknown import code and a missing one give different messages.
		assertCriticas(2014, 9, registro, "'Transacción corresponde a importación', es requerido.");

		registro = registroValido();
		registro.setTelfLoc(Long.valueOf(42345678L));
		// The Long 42345678 appears as 042345678. Prefix 04 belongs to province 09, not 17. A 2009
		// period accepts it.
		assertCriticas(2014, 9, registro, "'Teléfono': 042345678, no pertenece a la provincia indicada.");
		assertCriticas(2009, 9, registro);
		registro.setTelfLoc(Long.valueOf(123456L));
		// Six digits fail the length check, even in 2009.
		assertCriticas(2009, 9, registro, "'Teléfono': 123456, no tiene la longitud correcta");
	}

	@Test
	public void identificacionesYTelefonos() {
		// 1710034065: the weighted sum 25 gives check digit 5. Province 25 is out of range, a
		// third digit of 6 is not allowed in a cedula, and A is not a digit.
		assertTrue(Util.validaIdentificacion('C', "1710034065"));
		assertFalse(Util.validaIdentificacion('C', "1710034066"));
		assertFalse(Util.validaIdentificacion('C', "2510034065"));
		assertFalse(Util.validaIdentificacion('C', "1760034065"));
		assertFalse(Util.validaIdentificacion('C', "171003406A"));
		// A natural-person RUC is a valid cedula plus a suffix that must not be 000.
		assertTrue(Util.validaIdentificacion('R', "1710034065001"));
		assertFalse(Util.validaIdentificacion('R', "1710034065000"));
		// Public RUC: 3,2,7,6,5,4,3,2 on 1,7,6,0,0,0,2,6 sum to 77, 77 % 11 = 0, so the check
		// digit is 0. The same digits with check digit 1 fail, and so does a 0000 suffix.
		assertTrue(Util.validaIdentificacion('R', "1760002600001"));
		assertFalse(Util.validaIdentificacion('R', "1760002610001"));
		assertFalse(Util.validaIdentificacion('R', "1760002600000"));
		// Company RUC: 4,3,2,7,6,5,4,3,2 on 1,7,9,0,0,1,1,6,7 sum to 84, 84 % 11 = 7, and 11 - 7 =
		// 4 matches the tenth digit; 5 fails.
		assertTrue(Util.validaIdentificacion('R', "1790011674001"));
		assertFalse(Util.validaIdentificacion('R', "1790011675001"));
		// Third digit 7 matches no RUC branch. Ten digits are not a RUC.
		assertFalse(Util.validaIdentificacion('R', "1770011674001"));
		assertFalse(Util.validaIdentificacion('R', "1710034065"));
		assertTrue(Util.validaIdentificacion('E', "P1234567"));
		assertFalse(Util.validaIdentificacion('E', " "));
		assertTrue(Util.validaIdentificacion('N', "NA"));
		assertFalse(Util.validaIdentificacion('N', "123"));
		assertFalse(Util.validaIdentificacion('X', "NA"));

		// Province 17 maps to prefix 02 and province 09 to prefix 04. The number must have exactly
		// nine digits.
		assertTrue(Util.validarTelefonoProvincia("022345678", "17"));
		assertTrue(Util.validarTelefonoProvincia("042345678", "09"));
		assertFalse(Util.validarTelefonoProvincia("042345678", "17"));
		assertFalse(Util.validarTelefonoProvincia("02234567", "17"));
		// An unmapped province code gives a null prefix, so the check fails.
		assertFalse(Util.validarTelefonoProvincia("022345678", ""));
	}
}
