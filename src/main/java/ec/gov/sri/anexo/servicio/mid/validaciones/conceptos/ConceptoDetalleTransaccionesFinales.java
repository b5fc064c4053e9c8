/*
 * Validates one final-transaction record against fixed code tables held in static maps, and
 * against the catalogues and fiscal period read from the shared VariablesGlobales. The constructor
 * hands both handlers to the base class and keeps the variable handler. Each call to
 * validarConcepto reads the catalogues and the period, then builds a record prefix that starts
 * every message. It then runs the rules in a fixed order: transaction type and exemption,
 * identification, province and canton, country, motive-dependent fields, checks that apply only to
 * IFI documents, entity, reversal, import flag and phone. Every failed rule adds an ERROR
 * CriticaEstandar with code 1 through addCritica and validation carries on, so one record can
 * produce several critiques. The record itself may be changed, because province and canton codes
 * are rewritten in one period.
 */
package ec.gov.sri.anexo.servicio.mid.validaciones.conceptos;

import ec.gov.sri.anexo.modelo.RigMidMoneda;
import ec.gov.sri.anexo.modelo.RigMidMotivoTransaccion;
import ec.gov.sri.anexo.servicio.core.validacion.Concepto;
import ec.gov.sri.anexo.servicio.core.validacion.CriticasConceptoHandler;
import ec.gov.sri.anexo.servicio.core.validacion.VariablesGlobales;
import ec.gov.sri.anexo.servicio.ice.validaciones.ValidacionesGlobales;
import ec.gov.sri.anexo.servicio.mid.validaciones.xml.DetalleTransacionesFinales;
import ec.gov.sri.anexo.utils.DateUtil;
import ec.gov.sri.validacion.Critica;
import ec.gov.sri.validacion.CriticaEstandar;
import ec.gov.sri.validacion.Severidad;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * One record is validated per validarConcepto call. The class's own fields are not changed by that
 * call, so an instance can be reused for a sequence of records, reading period and catalogues
 * afresh each time.
 */
public class ConceptoDetalleTransaccionesFinales extends
		Concepto {
	private static final Logger LOG = Logger
			.getLogger(ConceptoDetalleTransaccionesFinales.class);
	
	/**
	 * Holds the handler passed to the constructor. validarConcepto reads every catalogue map, the
	 * document type and the fiscal year and month from it by name.
	 */
	private final VariablesGlobales variables;

	/**
	 * Only these two values of tipoTrx are accepted. Any other value, including an empty string,
	 * is reported as invalid, and the exemption block is then skipped entirely.
	 */
	public static final String ENTRADA_DIVISAS = "E";
	public static final String SALIDA_DIVISAS = "S";
	/**
	 * Suffixes appended right after a field's value in messages. NO_ES_VALIDO later has its single
	 * dot turned into a comma so that a condition can follow it.
	 */
	private static final String NO_ES_VALIDO = ", no es válido.";
	private static final String NO_ES_REQUERIDO = ", no es requerido.";
	private static final String ES_REQUERIDO = ", es requerido.";

	/**
	 * Lookup tables whose keys are the only accepted codes for their fields; a get returning null
	 * means the code is rejected. The values are descriptions, and only the AI and NI descriptions
	 * are ever placed into messages.
	 */
	private static final Map<String, String> mapaTiposIdentificacion=new HashMap<String, String>();
	private static final Map<String, String> mapaEntidadRealizaTransaccion=new HashMap<String, String>();
	private static final Map<String, String> mapaTransaccionReverso=new HashMap<String, String>();
	private static final Map<String, String> mapaTransaccionPorImportacion=new HashMap<String, String>();
	private static final Map<String, String> mapaClaseTarjetaCredito=new HashMap<String, String>();
	/**
	 * Motive codes grouped so that the rule pairing motive with transaction type can first test
	 * which group a motive belongs to.
	 */
	private static final List<String> listaMotTrx600 = Arrays.asList(new String[] { "610", "615", "620", "625", "630", "635", "640", "645", "650" });
	private static final List<String> listaMotTrx700 = Arrays.asList(new String[] { "710", "715", "720", "725", "730", "735", "740", "745", "750" });
	/**
	 * Threshold for exemption code 02. A Monto Exento strictly above this value requires an ISD
	 * exemption form number; at or below it, that number must be absent.
	 */
	private static final BigDecimal MONTO_EXENTO_AGO_2014 = new BigDecimal("1000.24");

	static {
		// Filled once when the class is loaded. The maps are not written anywhere else, so their
		// key sets fix the valid codes for identification type, entity, reversal, card class and
		// import flag.
		mapaTiposIdentificacion.put("C", "Para personas naturales identificadas con  la cédula de identidad.");
		mapaTiposIdentificacion.put("R", "Para personas naturales o jurídicas identificadas con el número de RUC");
		mapaTiposIdentificacion.put("E", "Para personas naturales  o jurídicas identificadas como extranjeras (proporcionado por la Superintendencia de Bancos y Seguros)");
		mapaTiposIdentificacion.put("N", "No Aplica");
		
		mapaEntidadRealizaTransaccion.put("D", "Transacción que realiza directamente la entidad informante");
		mapaEntidadRealizaTransaccion.put("T", "Transacción que se realiza a través de otra institución financiera, Banco Central del Ecuador");
		mapaEntidadRealizaTransaccion.put("M", "Transacción que la entidad realiza a través de una entidad remesadora");
		
		mapaTransaccionReverso.put("N", "Transacción Normal");
		mapaTransaccionReverso.put("R", "Resultado de Reverso");
		
		mapaClaseTarjetaCredito.put("II", "INTERNACIONAL INDIVIDUAL");
		mapaClaseTarjetaCredito.put("IC", "INTERNACIONAL CORPORATIVO");
		
		mapaTransaccionPorImportacion.put("AI","Transacción corresponde a importación");
		mapaTransaccionPorImportacion.put("NI","Transacción No corresponde a importación");
	}

	/* Valida el Registro "Transacciones Finales" */
	@Override
	public void validarConcepto(final Object obj) {

		/** Parametros */
		DetalleTransacionesFinales item = (DetalleTransacionesFinales) obj;
		// Catalogue maps shared through VariablesGlobales, looked up by item codes. Each one must
		// be present: a missing variable yields null here and a NullPointerException at its first
		// get. Payment forms are keyed by Integer, the others by the item's String code.
		Map<?, ?> mapaProvincias = (Map<?, ?>) variables
				.getVariable("admProvinciasMapa");
		Map<?, ?> mapaCantones = (Map<?, ?>) variables
				.getVariable("admCantonesMapa");
		Map<?, ?> mapaPaices = (Map<?, ?>) variables.getVariable("admPaisesMapaSB");
		Map<?, ?> mapaMotivoTransacciones = (Map<?, ?>) variables.getVariable("rigMidMotivoTransaccionMapaSB");
		Map<?, ?> mapaFormaPago = (Map<?, ?>) variables.getVariable("rigMidFormaPagoMapaSB");
		Map<?, ?> mapaExencionImpuestos = (Map<?, ?>) variables.getVariable("rigMidExencionImpuestoMapaSB");
		Map<?, ?> mapaTarjetasCredito = (Map<?, ?>) variables.getVariable("itcTarjetasCreditoMapaSB");
		Map<?, ?> mapaInstitucionesFinancieras = (Map<?, ?>) variables.getVariable("institucionesFinanacierasMapaSB");
	    Map<?, ?> mapaTipoMonedas = (Map<?, ?>) variables.getVariable("rigMidMonedaMapaSB");
		
	    // Selects the message prefix below and whether the IFI-only block runs. It is dereferenced
	    // with equals, so it must not be null.
	    String tipoDocumentoMid=(String) variables.getVariable("tipoDocumentoMid");
	    
	    // Both values are unboxed or compared further down, so they must be set. They define the
	    // declared period used for catalogue validity dates, year-dependent rules and the currency
	    // and DAU dates.
	    Integer anioFiscal = (Integer) variables.getVariable("anioFiscalMid");
	    Integer mesFiscal  = (Integer) variables.getVariable("mesFiscalMid");
	    boolean periodoEneMar2008=false;
	    
	    // Example: year 2008 with month 3 sets the flag, while 2008 with month 4 or 2009 with
	    // month 1 does not. The flag relaxes the identification-type, province, canton and
	    // BCE-date rules.
	    if((anioFiscal.equals(2008) && mesFiscal.intValue()<4)){
	    	periodoEneMar2008=true;
	    }

		// Built once and prepended to every message, so each critique identifies the record it
		// belongs to.
		StringBuilder datosRegistro = new StringBuilder();


		// IFI records are identified only by their transaction number. Other document types list
		// type, date, orderer identification and country instead.
		if(tipoDocumentoMid.equals("IFI")){
			datosRegistro.append("\r\n En el Registro de Transacciones Finales con el Número de Transacción: ");
			datosRegistro.append(item.getNumeroTrx());	
			datosRegistro.append(", ");	
		}else{
			datosRegistro.append("\r\nEn el Registro de Transacciones Finales con Tipo de Transacción: ");
			datosRegistro.append(item.getTipoTrx());
			datosRegistro.append(", Fecha de Transacción: ");
			datosRegistro.append(item.getFechaTrx());
			datosRegistro.append(", Número de Identificación del Ordenante: ");
			datosRegistro.append(item.getNumIdLoc());
			datosRegistro.append(", Código de País de Origen: ");
			datosRegistro.append(item.getPais());
			datosRegistro.append("; ");
		}
				

		// tipoTrx is dereferenced directly, so a null value ends validation with an exception
		// instead of a critique. Exemption checks run only for salidas, and the absence checks
		// only for entradas.
		if (!item.getTipoTrx().equals(ENTRADA_DIVISAS)
				&& !item.getTipoTrx().equals(SALIDA_DIVISAS))
		{
			Critica c = new CriticaEstandar(1L,
					Severidad.ERROR, datosRegistro.toString()
							+ "el campo 'Tipo de Transacción': " + item.getTipoTrx()
							+ NO_ES_VALIDO);
			super.addCritica(c);
		}
		else if (SALIDA_DIVISAS.equals(item.getTipoTrx()))
		{
			// An exemption code missing from the catalogue produces one critique, and none of the
			// code-specific rules below run.
			if (mapaExencionImpuestos.get(item.getExent())==null){
				Critica c = new CriticaEstandar(1L,
						Severidad.ERROR, datosRegistro.toString()
								+ "el campo 'Exento': " + item.getExent()
								+ NO_ES_VALIDO);
				super.addCritica(c);
			}else{
				
				// Passes the catalogue entry together with getter names so that DateUtil can
				// return its start and end dates. These are then compared with the declared year
				// and month.
				Date fechaFin=DateUtil.obtenerFechaPorNombreMetodo(mapaExencionImpuestos.get(item.getExent()), "getFechaFin");
				Date fechaInicio=DateUtil.obtenerFechaPorNombreMetodo(mapaExencionImpuestos.get(item.getExent()), "getFechaInicio");
				// Both conditions must hold. From 2010 onward, an exemption code that is outside
				// its catalogue validity period is not reported here.
				if (!DateUtil.esValidoFechaPeriodoFiscalFechasCatalogo(fechaInicio, fechaFin, anioFiscal, mesFiscal) && anioFiscal.intValue() < 2010) {
					Critica c = new CriticaEstandar(1L,
							Severidad.ERROR, datosRegistro.toString()
									+ "el campo 'Exento': " + item.getExent()
									+ NO_ES_VALIDO);
					super.addCritica(c);
				}
				// Code 02: before 2010 Monto Exento must be absent. From 2010 it may be given, as
				// long as it does not exceed the transferred amount, and the ISD is required.
				if ("02".equals(item.getExent()))
				{
					if(item.getMontoExent()!=null){
						if(anioFiscal.intValue() < 2010) {
							Critica c = new CriticaEstandar(1L,
									Severidad.ERROR, datosRegistro.toString()+ "El campo 'Monto Exento': " + item.getMontoExent()
									+ NO_ES_REQUERIDO);
							super.addCritica(c);
						}
						else
						{
							// BigDecimal.compareTo returns 1 only when the left value is larger.
							// Equal amounts, such as 500.00 exempt of 500.00 transferred, pass.
							if (item.getMontoExent().compareTo(item.getMontoTrx())==1){
								Critica c = new CriticaEstandar(1L,
										Severidad.ERROR, datosRegistro.toString()
												+ "el campo 'Monto Exento': " + item.getMontoExent()
												+ ", no puede ser mayor al campo 'Monto Transferido en Dólares': "+item.getMontoTrx()+".");
								super.addCritica(c);
							}
							// Example: 1500.00 exempt makes the constant compare below it, so a
							// non-empty exemption form number is required. With exactly 1000.24
							// the else branch applies and the number must be null.
							if(MONTO_EXENTO_AGO_2014.compareTo(item.getMontoExent())<0){//comparamos para que sea mayor
								if(item.getNumExe()==null || item.getNumExe().isEmpty()){
									Critica c = new CriticaEstandar(1L, Severidad.ERROR, datosRegistro 
											+ "el campo 'No. formulario transacción exentas ISD' es requerido si el valor del monto exento es: "+item.getMontoExent());
									super.addCritica(c);
									}
							}else if(item.getNumExe()!=null){
								Critica c = new CriticaEstandar(1L, Severidad.ERROR, datosRegistro 
										+ "el campo 'No. formulario transacción exentas ISD' "+ NO_ES_REQUERIDO);
								super.addCritica(c);
							}
						}
					}
					
					// For code 02 the ISD is mandatory and capped at the transferred amount, using
					// the same compareTo test as the exempt amount.
					if(item.getIsd()==null){
						Critica c = new CriticaEstandar(1L,
								Severidad.ERROR, datosRegistro+ "el campo 'Impuesto a la Salida de Divisas' es requerido.");
						super.addCritica(c);
					}
					else if(item.getIsd().compareTo(item.getMontoTrx())==1){
						Critica c = new CriticaEstandar(1L,
								Severidad.ERROR, datosRegistro.toString()
										+ "el campo 'Impuesto a la Salida de Divisas': " + item.getIsd()
										+ ", no puede ser mayor al campo 'Monto Transferido en Dólares': "+item.getMontoTrx()+".");
						super.addCritica(c);	
					}
				}
				/* 03: se exige el formulario de exención salvo cuando la transacción se realiza a través de otra institución */
				else if("03".equals(item.getExent())
						&& !"1760002600001".equals(item.getNumIdLoc())){
					
					// When numIdLoc equals the identification in the condition above, code 03
					// skips this block and falls into the final else branch, which requires Monto
					// Exento and forbids the ISD.
					if (!"T".equals(item.getEntidadTrx())){
						if(item.getNumExe()==null || item.getNumExe().isEmpty()){
							Critica c = new CriticaEstandar(1L, Severidad.ERROR, datosRegistro 
									+ "el campo 'No. formulario transacción exentas ISD' es requerido.");
							super.addCritica(c);
						}
					}else if(item.getNumExe()!=null){
						Critica c = new CriticaEstandar(1L, Severidad.ERROR, datosRegistro 
								+ "el campo 'No. formulario transacción exentas ISD' "+ NO_ES_REQUERIDO);
						super.addCritica(c);	
					}
					
				}else
				{
					//Hasta el año 2009 no se hace esta validación
					if(anioFiscal.intValue() > 2009 && "01".equals(item.getExent()) &&
							("35".equals(item.getFormaTrx())
							|| "40".equals(item.getFormaTrx())
							|| "45".equals(item.getFormaTrx())
							|| "50".equals(item.getFormaTrx()))){
						
						// Example: year 2012, exemption 01, form 40 yields this critique. For year
						// 2009, or for code 01 with form 10, it does not.
						Critica c = new CriticaEstandar(1L,
								Severidad.ERROR, datosRegistro.toString()+ "el campo 'Exento' no puede tener el valor de "+item.getExent()+", cuando la forma de Entrada / Salida sea de: 35, 40, 45 o 50");
						super.addCritica(c);
					}
					
					
					// This branch covers 01, every other catalogue code besides 02, and 03 for the
					// excluded identification. All of them need Monto Exento no greater than the
					// transferred amount.
					if(item.getMontoExent()==null){
						Critica c = new CriticaEstandar(1L,
								Severidad.ERROR, datosRegistro.toString()+ "el campo 'Monto Exento' es requerido.");
						super.addCritica(c);
					}
					else if(item.getMontoExent().compareTo(item.getMontoTrx())==1){
						Critica c = new CriticaEstandar(1L,
								Severidad.ERROR, datosRegistro.toString()
										+ "el campo 'Monto Exento': " + item.getMontoExent() 
										+ ", no puede ser mayor al campo 'Monto Transferido en Dólares': "+item.getMontoTrx()+".");
						super.addCritica(c);
					}
					// The ISD must be omitted in this branch. Only code 02 accepts or requires it.
					if(item.getIsd()!=null){
						Critica c = new CriticaEstandar(1L,
								Severidad.ERROR, datosRegistro.toString()
										+ "el campo 'Impuesto a la Salida de Divisas': " + item.getIsd() 
										+ NO_ES_REQUERIDO);
						super.addCritica(c);										
					}
				}
				
			}
		}
		/* Para las Entradas de Divisas los campos 'Exento' y 'Monto Exento' no
		 * deben constar en el Archivo
		 * */
		else
		{
			// An empty Exento string is tolerated for entradas. Monto Exento is flagged whenever
			// it is present at all.
			if(item.getExent()!=null && !"".equals(item.getExent()))
			{
				Critica c = new CriticaEstandar(
						1L,
						Severidad.ERROR, 
						new StringBuilder()
						.append(datosRegistro.toString())
						.append("el campo 'Exento': ")
						.append(item.getExent())
						.append(", no es requerido cuando el tipo de transacción ")
						.append("es de Entrada.")
						.toString());
				super.addCritica(c);

			}
			if(item.getMontoExent()!=null){
				Critica c = new CriticaEstandar(
						1L,
						Severidad.ERROR, 
						new StringBuilder()
						.append(datosRegistro.toString())
						.append("el campo 'Monto Exento': ")
						.append(item.getMontoExent())
						.append(", no es requerido cuando el tipo de transacción ")
						.append("es de Entrada.")
						.toString());
				super.addCritica(c);

			}
		}

		// An unknown identification type is reported only outside January–March 2008. In that
		// period, such a code continues down the chain and is checked by its first character.
		if (mapaTiposIdentificacion.get(item.getTipoIdLoc())==null  && !periodoEneMar2008)
		{
			Critica c = new CriticaEstandar(1L,
					Severidad.ERROR, datosRegistro.toString()
							+ "el campo 'Tipo de Identificación': "
							+ item.getTipoIdLoc() + NO_ES_VALIDO);
			super.addCritica(c);
		}else
			if (periodoEneMar2008 && item.getTipoIdLoc().charAt(0) == 'N')
			{
				// Reached only in January–March 2008 for type codes starting with N; the number
				// must then be exactly NA. charAt(0) requires a non-empty type code throughout
				// this chain.
				if(!"NA".equals(item.getNumIdLoc().toString()))
				{
					Critica c = new CriticaEstandar(1L,
							Severidad.ERROR, datosRegistro.toString()
									+ "el campo 'Identificación' del ordenante: "
									+ item.getNumIdLoc()
									+ ", no contiene una identificación válida. "
									+ "Solo puede ser 'NA' cuando el código es 'N'");
					super.addCritica(c);
				}
			}else //Para cédulas en transacciones de entrada solo se valida la longitud
				if (item.getTipoIdLoc().charAt(0) == 'C' && ENTRADA_DIVISAS.equals(item.getTipoTrx())) {
						if(item.getNumIdLoc().length() != 10){
							Critica c = new CriticaEstandar(1L, Severidad.ERROR, datosRegistro.toString()
									+ "el campo 'Identificación' del ordenante: " + item.getNumIdLoc()
									+ ", no contiene una identificación válida. Debe ser 10 caracteres");
							super.addCritica(c);
						}
			}else if (!Util.validaIdentificacion(item.getTipoIdLoc().charAt(0), item.getNumIdLoc()))
		{
			// All remaining types are checked by Util.validaIdentificacion, which receives the
			// first character of the type code and the number.
			Critica c = new CriticaEstandar(1L,
					Severidad.ERROR, datosRegistro.toString()
							+ "el campo 'Identificación' del ordenante: "
							+ item.getNumIdLoc()+ ", no contiene una identificación válida..");
			super.addCritica(c);
		}
		

		// In January–March 2008 the code 00 is written back into the item as 99 and not looked up.
		// Later steps, the canton key and the phone province lookup, see 99.
		if(periodoEneMar2008 && "00".equals(item.getProvLoc())){
			item.setProvLoc("99");
		}else
			if (mapaProvincias.get(item.getProvLoc())==null)
			{
				Critica c = new CriticaEstandar(1L,
						Severidad.ERROR, datosRegistro.toString()
								+ "el campo 'Provincia' del ordenante: "
								+ item.getProvLoc() + NO_ES_VALIDO);
				super.addCritica(c);
			}

		if(periodoEneMar2008 && "00".equals(item.getCantLoc())){
			item.setCantLoc("99");
		}else
			if (mapaCantones.get(item.getProvLoc().concat(item.getCantLoc()))==null)
			{
				// Cantons are keyed by province code followed by canton code, so province 17 and
				// canton 01 look up 1701. Because the province rewrite runs first, 00 with 05 in
				// that period looks up 9905.
				Critica c = new CriticaEstandar(1L,
						Severidad.ERROR, datosRegistro.toString()
								+ "el campo 'Cantón' del ordenante: "
								+ item.getCantLoc() + NO_ES_VALIDO);
				super.addCritica(c);
			}

		// The country must be in the catalogue and must not be EC. An unknown country produces
		// only the first message.
		if (mapaPaices.get(item.getPais())==null)
		{
			Critica c = new CriticaEstandar(1L,
					Severidad.ERROR, datosRegistro.toString()
							+ "el campo 'País' de origen de transferencia: "
							+ item.getPais() + NO_ES_VALIDO);
			super.addCritica(c);
		}
		else if("EC".equals(item.getPais())){
			Critica c = new CriticaEstandar(1L,
					Severidad.ERROR, datosRegistro.toString()
					+ " el campo 'País' de origen de transferencia "
					+ "debe ser diferente de 'EC' (ECUADOR).");
			super.addCritica(c);
		}
		
		
		
		// An unknown motive is reported with cod.010. Every motive-dependent rule that follows
		// runs only for motives found in the catalogue.
		if (mapaMotivoTransacciones.get(item.getMotTrx())==null)
		{
			Critica c = new CriticaEstandar(1L,
					Severidad.ERROR,
					new StringBuilder()
					.append(datosRegistro.toString())
					.append("el campo 'Motivo económico de la transacción': ")
					.append(item.getMotTrx())
					.append(NO_ES_VALIDO).append(" cod.010")
					.toString());
			super.addCritica(c);
		}
		else
		{
				// A motive that exists but whose catalogue dates do not cover the declared period
				// is reported with cod.011. The later motive rules still run for it.
				Date fechaFin=DateUtil.obtenerFechaPorNombreMetodo(mapaMotivoTransacciones.get(item.getMotTrx()), "getFechaFin");
				Date fechaInicio=DateUtil.obtenerFechaPorNombreMetodo(mapaMotivoTransacciones.get(item.getMotTrx()), "getFechaInicio");
				if (!DateUtil.esValidoFechaPeriodoFiscalFechasCatalogo(fechaInicio, fechaFin, anioFiscal, mesFiscal))
				{
					Critica c = new CriticaEstandar(1L,
							Severidad.ERROR,
							new StringBuilder()
							.append(datosRegistro.toString())
							.append("el campo 'Motivo económico de la transacción': ")
							.append(item.getMotTrx())
							.append(NO_ES_VALIDO).append(" cod.011")
							.toString());
					super.addCritica(c);
				}
				
			
			/* Si el motivo de la transaccion es "410", "710", "720"
			 * Entonces se debe ingresar un "Número de registro de pago por crédito externo en el BCE".
			 * Sino, no debe existir
			 * */
			
			if("410".equals(item.getMotTrx()) || "710".equals(item.getMotTrx()) || "720".equals(item.getMotTrx()))
			{
				// An empty string counts as missing here, just as it counts as absent in the check
				// for the other motives.
				if(item.getRegisBce()==null || "".equals(item.getRegisBce()))
				{
					Critica c = new CriticaEstandar(1L,
							Severidad.ERROR,
							new StringBuilder()
							.append(datosRegistro.toString())
							.append("el campo 'Número de registro de pago por crédito externo en el ")
							.append("BCE' es requerido.")
							.toString());
					super.addCritica(c);
				}
			}
			else
			{
				if(item.getRegisBce()!=null && !"".equals(item.getRegisBce()))
				{
					Critica c = new CriticaEstandar(1L,
							Severidad.ERROR,
							new StringBuilder()
							.append(datosRegistro.toString())
							.append("el campo 'Número de registro de pago por crédito externo en el ")
							.append("BCE': ").append(item.getRegisBce())
							.append(NO_ES_REQUERIDO)
							.toString());
					super.addCritica(c);
				}
			}
		

			/* Si el motivo de la transaccion es "410", "710", "720 ", entonces
			 * se debe ingresar una fecha de registro de pago por crédito externo en el
			 * BCE válida (obligatoria salvo en el periodo enero-marzo 2008); si el motivo
			 * es diferente de estos tres, esta fecha no debe existir.
			 */
			
			if("410".equals(item.getMotTrx()) || "710".equals(item.getMotTrx()) || "720".equals(item.getMotTrx()))
			{
				
					// For motives 410, 710 and 720 a missing BCE date is an error except in
					// January–March 2008. When a date is given, its format is checked in every
					// period.
					if(item.getFechaBCE()==null || "".equals(item.getFechaBCE()))
					{
						if(!periodoEneMar2008)
						{
							Critica c = new CriticaEstandar(1L,
									Severidad.ERROR,
									new StringBuilder()
									.append(datosRegistro.toString())
									.append("el campo 'Fecha de registro de pago por crédito externo en el ")
									.append("BCE' es requerido.")
									.toString());
							super.addCritica(c);
						}
					}
					else
					{
						// Only reached when a date string was supplied. Its validity is decided by
						// DateUtil.verificarFecha.
						if(!DateUtil.verificarFecha(item.getFechaBCE(), 2000))
						{
							Critica c = new CriticaEstandar(1L,
									Severidad.ERROR,
									new StringBuilder()
									.append(datosRegistro.toString())
									.append("el campo 'Fecha de registro de pago por crédito externo en el ")
									.append("BCE' no es válido.")
									.toString());
							super.addCritica(c);
						}
					}
			}
			else
			{
				// For the other motives any non-empty BCE date is reported, in every period.
				if(item.getFechaBCE()!=null && !"".equals(item.getFechaBCE()))
				{
					Critica c = new CriticaEstandar(1L,
							Severidad.ERROR,
							new StringBuilder()
							.append(datosRegistro.toString())
							.append("el campo 'Fecha de registro de pago por crédito externo en el ")
							.append("BCE': ").append(item.getFechaBCE())
							.append(NO_ES_REQUERIDO)
							.toString());
					super.addCritica(c);
				}
			}
		

			/* Los motivos "105" y "110" deben corresponder a importación ("AI");
			  los demás motivos no pueden marcarse como importación */
			
			Critica c=null;
			// Motives 105 and 110 are rejected when the import flag is NI. A missing flag is not
			// reported here; that case is handled by the import-flag rule near the end.
			if("105".equals(item.getMotTrx()) || "110".equals(item.getMotTrx())){
				if("NI".equals(item.getTrxImp())){
				 // Example message tail for motive 110: "el campo 'Motivo económico de la
				 // transacción': 110, no es válido, si la Transacción No corresponde a
				 // importación".
				 c = new CriticaEstandar(1L,
					 Severidad.ERROR, 
					  new StringBuilder()
						.append(datosRegistro.toString())
						.append("el campo 'Motivo económico de la transacción': ")
						.append(item.getMotTrx())
						.append(NO_ES_VALIDO.replace(".", ","))
						.append(" si la ").append(mapaTransaccionPorImportacion.get("NI"))
						.toString());
					super.addCritica(c);
				}
			}else{
			 // Every other motive is rejected when it is flagged AI, with the AI description
			 // appended in the same way.
			 if("AI".equals(item.getTrxImp())){
				 c = new CriticaEstandar(1L,
						 Severidad.ERROR, 
						datosRegistro.toString()
						+ "el campo 'Motivo económico de la transacción': "
						+ item.getMotTrx() + NO_ES_VALIDO.replace(".", ",")+" si la "+mapaTransaccionPorImportacion.get("AI"));
					super.addCritica(c);
			 }
		}
			
			// For motives 650 and 750 the local name must equal the foreign name exactly. A null
			// local name always fails, and a null foreign name fails against any non-null local
			// name.
			if("650".equals(item.getMotTrx()) || "750".equals(item.getMotTrx())){
				if (item.getRazSocialLoc() == null || //se valida que no sea null para que se pueda comparar
						!item.getRazSocialLoc().equals(item.getNomExt())) {
					// The catalogue entry is cast to RigMidMotivoTransaccion to quote its
					// description. It exists here because this block only runs when the motive was
					// found.
					c = new CriticaEstandar(1L, Severidad.ERROR,
									new StringBuilder().append(datosRegistro.toString())
														.append(" el campo 'Nombre del Ordenante / Beneficiario en el Ecuador' debe ser igual a ")
														.append(" el campo 'Nombre del Ordenante / Beneficiario en el Exterior' si y solo si ")
														.append("el campo 'Motivo económico de la transacción' es '")
														.append(((RigMidMotivoTransaccion)mapaMotivoTransacciones.get(item.getMotTrx())).getDescripcion())
														.append("'.")
														.toString());
						super.addCritica(c);
				}
			}
			
			// One template serves all motive and type mismatches. VALOR_MOT_TRX and VALOR_TIPO_TRX
			// are replaced with the record's values each time it is used.
			String mensajeErrorTipoTrx = new StringBuilder().append(datosRegistro.toString())
														.append(" el valor del campo 'Motivo económico de la ")
														.append("transacción' igual a: VALOR_MOT_TRX ")
														.append(" es incorrecto si el campo 'Tipo de Transacción' es: VALOR_TIPO_TRX .")
														.toString();
			// Motives from the 600 list are checked against the transaction type. Each combination
			// the conditions reject adds the templated message.
			if (listaMotTrx600.contains(item.getMotTrx())) {
				if (SALIDA_DIVISAS.equals(item.getTipoTrx())
						&& ("610".equals(item.getMotTrx())
								|| "620".equals(item.getMotTrx())
								|| "715".equals(item.getMotTrx())
								|| "725".equals(item.getMotTrx())
								|| "730".equals(item.getMotTrx())
								|| "735".equals(item.getMotTrx())
								|| "740".equals(item.getMotTrx())
								|| "745".equals(item.getMotTrx())
								|| "750".equals(item.getMotTrx())
								|| "800".equals(item.getMotTrx()))) {
					c = new CriticaEstandar(1L, Severidad.ERROR, mensajeErrorTipoTrx
							.replace("VALOR_MOT_TRX", item.getMotTrx()).replace("VALOR_TIPO_TRX", item.getTipoTrx()));
					super.addCritica(c);
				} else if (ENTRADA_DIVISAS.equals(item.getTipoTrx())
						&& (!"610".equals(item.getMotTrx()) && !"620".equals(item.getMotTrx())) || "800".equals(item.getMotTrx())
						&& item.getMontoTrx().compareTo(new BigDecimal(10000)) >= 1) {
					c = new CriticaEstandar(1L, Severidad.ERROR, mensajeErrorTipoTrx
							.replace("VALOR_MOT_TRX", item.getMotTrx()).replace("VALOR_TIPO_TRX", item.getTipoTrx()));
					super.addCritica(c);
				}

			} else if (listaMotTrx700.contains(item.getMotTrx())) {
				if (SALIDA_DIVISAS.equals(item.getTipoTrx())
						&& (!"710".equals(item.getMotTrx()) && !"720".equals(item.getMotTrx()))) {
					c = new CriticaEstandar(1L, Severidad.ERROR, mensajeErrorTipoTrx
							.replace("VALOR_MOT_TRX", item.getMotTrx()).replace("VALOR_TIPO_TRX", item.getTipoTrx()));
					super.addCritica(c);
				} else if (ENTRADA_DIVISAS.equals(item.getTipoTrx())
						&& ("710".equals(item.getMotTrx()) || "720".equals(item.getMotTrx()))) {
					c = new CriticaEstandar(1L, Severidad.ERROR, mensajeErrorTipoTrx
							.replace("VALOR_MOT_TRX", item.getMotTrx()).replace("VALOR_TIPO_TRX", item.getTipoTrx()));
					super.addCritica(c);
				}

			} else if ("800".equals(item.getMotTrx())) {
				if (SALIDA_DIVISAS.equals(item.getTipoTrx())) {
					c = new CriticaEstandar(1L, Severidad.ERROR, mensajeErrorTipoTrx
							.replace("VALOR_MOT_TRX", item.getMotTrx()).replace("VALOR_TIPO_TRX", item.getTipoTrx()));
					super.addCritica(c);
				}
				// compareTo(...) >= 1 means strictly greater, so an entrada of 10000.00 passes
				// while 10000.01 is reported.
				if (ENTRADA_DIVISAS.equals(item.getTipoTrx()) && item.getMontoTrx().compareTo(new BigDecimal(10000)) >= 1) {
					c = new CriticaEstandar(1L, Severidad.ERROR, mensajeErrorTipoTrx
							.replace("VALOR_MOT_TRX", item.getMotTrx()).replace("VALOR_TIPO_TRX", item.getTipoTrx()));
					super.addCritica(c);
				}
			}
			// Motive 210 requires a non-empty reinsurance contract. Any other motive must leave it
			// null or empty.
			if("210".equals(item.getMotTrx())){
				if(item.getContReas() == null || item.getContReas().isEmpty()){
					c = new CriticaEstandar(1L, Severidad.ERROR, new StringBuilder().append(datosRegistro)
										.append("el campo 'Contrato de reaseguro' ").append(ES_REQUERIDO)
										.toString());
					super.addCritica(c);
				}
			}else if(item.getContReas() != null && !item.getContReas().isEmpty()){
				// Built with ES_REQUERIDO-style suffixes, so the message reads "el campo 'Contrato
				// de reaseguro' , no es requerido."
				c = new CriticaEstandar(1L, Severidad.ERROR, new StringBuilder().append(datosRegistro)
						.append("el campo 'Contrato de reaseguro' ").append(NO_ES_REQUERIDO)
						.toString());
				super.addCritica(c);
			}
			
					
		}
		
		// Validaciones propias del anexo de IFI
        if("IFI".equals(tipoDocumentoMid))
        {
            // The payment form is parsed with Integer.valueOf because this catalogue is keyed by
            // Integer. A non-numeric formaTrx throws NumberFormatException, which is not caught;
            // 035 and 35 both look up 35.
            if (mapaFormaPago.get(Integer.valueOf(item.getFormaTrx()))==null)
            {
                Critica c = new CriticaEstandar(
                    1L,
                    Severidad.ERROR, datosRegistro.toString()
                                    + "el campo 'Forma de Entrada - Salida de Divisas': "
                                    + item.getFormaTrx() + NO_ES_VALIDO);
                super.addCritica(c);
            }
            else
            {            	
            	// Every card, currency and DAU rule below runs only when the form's catalogue
            	// dates cover the declared period. Otherwise the branch at the end reports the
            	// form as invalid.
            	Date fechaFin=DateUtil.obtenerFechaPorNombreMetodo(mapaFormaPago.get(Integer.valueOf(item.getFormaTrx())), "getFechaFin");
				Date fechaInicio=DateUtil.obtenerFechaPorNombreMetodo(mapaFormaPago.get(Integer.valueOf(item.getFormaTrx())), "getFechaInicio");
				if (DateUtil.esValidoFechaPeriodoFiscalFechasCatalogo(fechaInicio, fechaFin, anioFiscal, mesFiscal))
				{
		
                    //Validaciones si la forma de Entrada o Salida de Divisas es: 35, 40 (Tarjeta de Credito)
                    if ("35".equals(item.getFormaTrx())
                            || "40".equals(item.getFormaTrx()))
                    {
                        // Forms 35 and 40 require a card type present in the card catalogue. Null
                        // and empty are both treated as missing.
                        if (item.getTarjCred()!=null && !"".equals(item.getTarjCred()))
                        {
                        	if (mapaTarjetasCredito.get(item.getTarjCred())==null)
                            {
                                Critica c = new CriticaEstandar(
                                    1L,
                                    Severidad.ERROR,
                                    datosRegistro.toString()
                                            + "el campo 'Tipo Tarjeta de Crédito': " + item.getTarjCred()
                                            + NO_ES_VALIDO);
                                super.addCritica(c);
                                
                            }
                        }
                        else
                        {
                            Critica c = new CriticaEstandar(
                                1L,
                                Severidad.ERROR, datosRegistro.toString()
                                                 + "el campo 'Tipo Tarjeta de Crédito' es requerido.");
                            super.addCritica(c);
                        }
                    }

                    //Clase de Tarjeta de Credito
                    if ("35".equals(item.getFormaTrx())
                            || "40".equals(item.getFormaTrx()))
                    {
                        // The card class must be II or IC, the keys of mapaClaseTarjetaCredito,
                        // for forms 35 and 40.
                        if(item.getClaseTarjCred()!=null && !"".equals(item.getClaseTarjCred()))
                        {
                        	if (mapaClaseTarjetaCredito.get(item.getClaseTarjCred())==null)
                            {
                                Critica c = new CriticaEstandar(
                                    1L,
                                    Severidad.ERROR,
                                    datosRegistro.toString()
                                            + "el campo 'Clase de  Tarjeta de Crédito': "
                                            + item.getClaseTarjCred() + NO_ES_VALIDO);
                                super.addCritica(c);
                            }
                        }
                        else
                        {
                            Critica c = new CriticaEstandar(
                                1L,
                                Severidad.ERROR,
                                datosRegistro.toString()
                                        + "el campo 'Clase de  Tarjeta de Crédito' es requerido.");
                            super.addCritica(c);
                        }
                    }
                    else
                    {
                        // For any other form a non-empty card class is reported, even when it is a
                        // valid code.
                        if (item.getClaseTarjCred()!=null && !"".equals(item.getClaseTarjCred()))
                        {
                            Critica c = new CriticaEstandar(1L,
                                Severidad.ERROR,
                                datosRegistro.toString()
                                        + "el campo 'Clase de  Tarjeta de Crédito': "
                                        + item.getClaseTarjCred()
                                        + ", es requerido solo cuando el campo 'Forma de entrada o salida "
                                        + "de divisas' sea igual a 35 o 40.");
                            super.addCritica(c);
                        }
                    }

                    //Emisor de la tarjeta de credito
                    if("35".equals(item.getFormaTrx()) || "40".equals(item.getFormaTrx()))
                    {
                        // For forms 35 and 40 the issuer must be non-empty and present in the
                        // financial-institution catalogue. For other forms it must be empty.
                        if (item.getEmisor()!=null && !"".equals(item.getEmisor()))
                        {
                        	if(mapaInstitucionesFinancieras.get(item.getEmisor())==null){
                        		Critica c = new CriticaEstandar(
                        				1L,
                        				Severidad.ERROR,
                        				datosRegistro.toString()
                        				+ "el campo 'Emisor de la Tarjeta de Crédito Internacional': "
                        				+ item.getEmisor()
                        				+ NO_ES_VALIDO);
                        		super.addCritica(c);
                        	}
                        		
                        }
                        else
                        {
                            Critica c = new CriticaEstandar(1L,
                                Severidad.ERROR,
                                datosRegistro.toString()
                                        + "el campo 'Emisor de la Tarjeta de Crédito Internacional' es requerido.");
                            super.addCritica(c);
                        }
                    }
                    else
                    {
                        if (item.getEmisor()!=null && !"".equals(item.getEmisor()))
                        {
                            Critica c = new CriticaEstandar(1L,
                                Severidad.ERROR,
                                datosRegistro.toString()
                                        + "el campo 'Emisor de la Tarjeta de Crédito Internacional': "
                                        + item.getEmisor()
                                        + ", es requerido solo cuando el campo 'Forma de entrada o salida"
                                        + " de divisas' sea igual a 35 o 40.");
                            super.addCritica(c);
                        }
                    }
                    
                    //Validar que el tipo de moneda corresponda con el periodo de la declaracion                    
                    
                    String mesStr=(mesFiscal.intValue()<10)?"0"+mesFiscal:mesFiscal.toString();
                    // The month is zero-padded into mesStr, so 3 becomes 03 and 11 stays 11. That
                    // keeps the dd/MM/yyyy strings built below consistent.
                    if ((mapaTipoMonedas.get(item.getCodMonTrx()))==null)
                    {
                        Critica c = new CriticaEstandar(1L, Severidad.ERROR,
                        		datosRegistro.toString()
                                + "el campo 'Código de la Moneda de transacción': "
                                + item.getCodMonTrx() + NO_ES_VALIDO);
                        super.addCritica(c);
                    }
                    else
                    {
                        try {
                            // The period is represented by its first day, for example 01/03/2014
                            // for March 2014.
                            Date fechaItem = DateUtil.stringADateFecha("01/"+mesStr+"/"+anioFiscal);
                            RigMidMoneda rigMidMoneda = (RigMidMoneda) mapaTipoMonedas.get(item.getCodMonTrx());
                            // A currency without an end date is treated as valid up to the current
                            // moment, so only its start date can reject a period.
                            Date fechaMonedaFin = (rigMidMoneda.getFechaFin() == null) ? new Date(): rigMidMoneda.getFechaFin() ;
                            // The currency is rejected when the first day of the period falls
                            // before its start or after its end. A period starting exactly on
                            // either date is accepted.
                            if(fechaItem.before(rigMidMoneda.getFechaIncio()) || fechaItem.after(fechaMonedaFin)) {
                                Critica c = new CriticaEstandar(1L, Severidad.ERROR,
                                		datosRegistro.toString()
                                        + "el campo 'Código de la Moneda de transacción': "
                                        + item.getCodMonTrx() + ", no se encuentra en el rango de fechas válido para la moneda");
                                super.addCritica(c);                                
                            }
                        }
                        catch (Exception e) {
                            // Any exception raised while parsing the period date or reading the
                            // currency entry is reported as an incorrect year and month, not as a
                            // currency error.
                            Critica c = new CriticaEstandar(1L, Severidad.ERROR,
                            		datosRegistro.toString()
                                    + " el campo 'anioFiscal': "
                                    + anioFiscal +" y 'mesStr': "+mesStr+", son incorrectos.");
                            super.addCritica(c);
                        }
                    }
					
					/* Desde agosto de 2010 el Número de DAU es obligatorio en salidas con
					 * motivo 105 o 106 y no debe informarse para los demás motivos;
					 * en periodos anteriores no debe informarse.
					 * */
                    try {
                    	// Periods from August 2010 on start after 31/07/2010; for example,
                    	// 01/08/2010 is later than that date. Earlier periods go to the else
                    	// branch, where any DAU is reported.
                    	if(DateUtil.stringADateFecha("01/"+mesStr+"/"+anioFiscal).after(DateUtil.stringADateFecha("31/07/2010"))){
                            // When the motive is not in the catalogue, no DAU rule runs for the
                            // later periods, since cod.010 has already been reported.
                            if(mapaMotivoTransacciones.get(item.getMotTrx())!=null){
                            	if(SALIDA_DIVISAS.equals(item.getTipoTrx()) && ("105".equals(item.getMotTrx()) || "106".equals(item.getMotTrx()) )){
                            		if(item.getNumDau()==null && SALIDA_DIVISAS.equals(item.getTipoTrx()))
                            		{
                            			Critica c = new CriticaEstandar(1L, Severidad.ERROR,
                            					datosRegistro.toString() 
                            					+"el campo 'Número de DAU' es obligatorio "
                            					+ "cuando la transacción es de tipo SALIDA DE DIVISAS y el campo motivo "
                            					+ "económico de la transacción contenga los códigos 105 o 110:"
                            					+ item.getMotTrx());
                            			super.addCritica(c);
                            		}
                            		
                            	}else{
                            		// Under the newer rule, records that are not salidas with
                            		// motive 105 or 106 must leave the DAU number null.
                            		if(item.getNumDau()!=null){
                            			Critica c = new CriticaEstandar(1L, Severidad.ERROR,
                                				datosRegistro.toString()
                                                + "el campo 'Número DAU' NO es  requerido. Revisar ficha técnica. motivo transacción: "+ item.getMotTrx());
                                        super.addCritica(c);
                             		}
                               }
                            }
                    	}else{
                    		// Before August 2010 any non-null DAU number is reported, whatever the
                    		// motive.
                    		if(item.getNumDau()!=null){
                    			Critica c = new CriticaEstandar(1L, Severidad.ERROR,
                        				datosRegistro.toString()
                                        + "el campo 'Número DAU' NO es  requerido para periodos anteriores a Agosto de 2010 ");
                                super.addCritica(c);
                     		}
                    	}
                    }
                    catch (Exception e) {
                        // A failure while parsing either date string is reported with the same
                        // year and month message used in the currency check.
                        Critica c = new CriticaEstandar(1L, Severidad.ERROR,
                        		datosRegistro.toString()
                                + " el campo 'anioFiscal': "
                                + anioFiscal +" y 'mesStr': "+mesStr+", son incorrectos.");
                        super.addCritica(c);
                    }
                    
                    
                    
				}
				else//la forma de pago no es valido para esta fecha
				{
					// The form exists in the catalogue but is not valid for the declared period.
					// None of the card, currency or DAU rules run.
					Critica c = new CriticaEstandar(1L,
	                        Severidad.ERROR, datosRegistro.toString()
	                                        + "el campo 'Forma de Entrada - Salida de Divisas': "
	                                        + item.getFormaTrx() + NO_ES_VALIDO);
	                    super.addCritica(c);
				}
            }
        }    	
  
        
		
		// The entity must be D, T or M. D forbids an entity RUC, while T and M require one that
		// passes the RUC check.
		if (mapaEntidadRealizaTransaccion.get(item.getEntidadTrx())==null)
		{
			Critica c = new CriticaEstandar(1L,
					Severidad.ERROR, datosRegistro.toString()
							+ "el campo 'Entidad que realiza la transacción': "
							+ item.getEntidadTrx() + NO_ES_VALIDO);
			super.addCritica(c);
		}
		else if ("D".equals(item.getEntidadTrx()))
		{
			// Null and empty are both accepted as absent for entity D.
			if(item.getRucEnt()!=null && !"".equals(item.getRucEnt()))
			{

				Critica c = new CriticaEstandar(1L,
						Severidad.ERROR, datosRegistro.toString()
								+ "el campo 'Ruc de la Entidad que realiza la transacción': "
								+ item.getRucEnt() + " no es requerido cuando el campo 'Entidad que " +
										"realiza la transacción' es D.");
				super.addCritica(c);
			}
		}
		else
		{
			if(item.getRucEnt()!=null && !"".equals(item.getRucEnt()))
			{
				// ValidacionesGlobales.validaIdentificacion is called with type R, the same type
				// code used for RUC in mapaTiposIdentificacion.
				if(!ValidacionesGlobales.validaIdentificacion('R', item.getRucEnt()))
				{
					Critica c = new CriticaEstandar(1L,
							Severidad.ERROR, datosRegistro.toString()
									+ "el campo 'RUC de la entidad que realiza la transacción': "
									+ item.getRucEnt() + ", no es un RUC válido.");
					super.addCritica(c);
				}
			}
			else
			{
				// For T and M a null or empty RUC is reported as missing.
				Critica c = new CriticaEstandar(1L,
						Severidad.ERROR, datosRegistro.toString()
								+ "el campo 'RUC de la entidad que realiza la transacción' es requerido.");
				super.addCritica(c);
			}
		}

		// The reversal flag must be N or R. A null value is looked up as a key and reported as
		// invalid.
		if (mapaTransaccionReverso.get(item.getRevTrx())==null)
		{
			Critica c = new CriticaEstandar(1L,
					Severidad.ERROR, datosRegistro.toString()
							+ "el campo Transacción normal o resultado de reverso: "
							+ item.getRevTrx() + NO_ES_VALIDO);
			super.addCritica(c);
		}
		
		// From 2009 the import flag is required and must be AI or NI. Before 2009 any non-empty
		// value is reported.
		if(anioFiscal.intValue()>=2009){
			if(item.getTrxImp()!=null && !"".equals(item.getTrxImp())){
				if(mapaTransaccionPorImportacion.get(item.getTrxImp())==null){
					Critica c = new CriticaEstandar(1L,
							Severidad.ERROR, datosRegistro.toString()
									+ "el campo 'Transacción corresponde a importación': "
									+ item.getTrxImp() + NO_ES_VALIDO);
							super.addCritica(c);
				}
			}else{
				Critica c = new CriticaEstandar(1L,
						Severidad.ERROR, datosRegistro.toString()
								+ "el campo 'Transacción corresponde a importación', es requerido.");
				super.addCritica(c);
			}
		}else{
			if(item.getTrxImp()!=null && !"".equals(item.getTrxImp()))
			{
				Critica c = new CriticaEstandar(1L,
						Severidad.ERROR, datosRegistro.toString()
								+ "el campo 'Transacción corresponde a importación', es requerido solo a partir del 2009.");
				super.addCritica(c);
			}
		}
		
		// The phone is checked only when present. Its province code is taken from the province
		// catalogue entry for provLoc, which may already have been rewritten to 99 above.
		if(item.getTelfLoc()!=null){
			String codigoProvincia="";
			try{
				// The code is read by calling getCodigo reflectively on the catalogue entry. Any
				// failure, such as a missing entry or a missing method, leaves the code empty
				// before the phone check.
				Method methodCodigo=mapaProvincias.get(item.getProvLoc()).getClass().getMethod("getCodigo");
				codigoProvincia=(String)methodCodigo.invoke(mapaProvincias.get(item.getProvLoc()));
			}catch(Exception e){
				codigoProvincia="";
			}
			/* Si el año es 2008 o 2009 se omite la validación del prefijo
			 * y solo se valida la longitud; en los demás años el teléfono
			 * debe pertenecer a la provincia indicada.
			 * */
			if(!anioFiscal.equals(2008) && !anioFiscal.equals(2009)){
				// For years other than 2008 and 2009 a leading 0 is prepended before the province
				// check, so 22345678 is checked as 022345678.
				if(!Util.validarTelefonoProvincia("0"+item.getTelfLoc().toString(), codigoProvincia)){
					Critica c = new CriticaEstandar(1L,
							Severidad.ERROR, datosRegistro.toString()
									+ "el campo 'Teléfono': 0" + item.getTelfLoc()
									+ ", no pertenece a la provincia indicada.");
					super.addCritica(c);
					
				}
			}else{
				// For 2008 and 2009 only the length of the stored number is checked. For example,
				// 2345678 (7 digits) and 22345678 (8 digits) pass, while 022345678 does not.
				if(item.getTelfLoc().toString().length() != 7 
						&& item.getTelfLoc().toString().length() != 8){
					Critica c = new CriticaEstandar(1L,
							Severidad.ERROR, datosRegistro.toString()
									+ "el campo 'Teléfono': " + item.getTelfLoc()
									+ ", no tiene la longitud correcta (7 o 9), en caso de tener 9 digitos debe coincidir el prefijo.");
					super.addCritica(c);
				}
				
			}
		}

	}

	/* Constructor */
	public ConceptoDetalleTransaccionesFinales(
			final CriticasConceptoHandler criticasHandler,
			VariablesGlobales variableHandler) {
		// Passes both handlers to the base class, then keeps the variable handler in variables.
		// validarConcepto reads it on every call and depends on it being set here.
		inicializar(criticasHandler, variableHandler);
		variables = variableHandler;
	}

}
