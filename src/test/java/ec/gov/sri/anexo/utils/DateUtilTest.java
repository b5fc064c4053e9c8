/*
 * Tests the date helpers: strict dd/MM/yyyy parsing, year-floor checks, reflective lookup of a
 * date getter by name, and whether a catalog window covers a fiscal year and month.
 */
package ec.gov.sri.anexo.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import ec.gov.sri.anexo.modelo.RigMidFormaPago;

import java.util.Date;

import org.junit.Test;

public class DateUtilTest {

	@Test
	public void fechasEstrictasYPeriodoContraCatalogo() throws Exception {
		// Each string must make the parser throw, so reaching fail means a lenient parse was
		// accepted.
		for (String mala : new String[] { "31/02/2014", "1/2/2014", "01/13/2014", "01/02/2014x" }) {
			try {
				DateUtil.stringADateFecha(mala);
				fail(mala);
			} catch (Exception e) {
				// esperado
			}
		}
		assertTrue(DateUtil.verificarFecha("01/01/2000", 2000));
		assertFalse(DateUtil.verificarFecha("31/12/1999", 2000));
		// This date is after 2000 yet gives false, so an impossible date fails regardless of year.
		assertFalse(DateUtil.verificarFecha("30/02/2010", 2000));

		Date inicio = DateUtil.stringADateFecha("01/03/2010");
		Date fin = DateUtil.stringADateFecha("31/05/2010");
		RigMidFormaPago formaPago = new RigMidFormaPago();
		formaPago.setFechaInicio(inicio);
		assertEquals(inicio, DateUtil.obtenerFechaPorNombreMetodo(formaPago, "getFechaInicio"));
		// A misspelled getter name yields null rather than an exception.
		assertNull(DateUtil.obtenerFechaPorNombreMetodo(formaPago, "getFechaIncio"));

		// March and May 2010, the window's end months, count as inside; February and June fall
		// outside.
		assertTrue(DateUtil.esValidoFechaPeriodoFiscalFechasCatalogo(inicio, fin, 2010, 3));
		assertTrue(DateUtil.esValidoFechaPeriodoFiscalFechasCatalogo(inicio, fin, 2010, 5));
		assertFalse(DateUtil.esValidoFechaPeriodoFiscalFechasCatalogo(inicio, fin, 2010, 2));
		assertFalse(DateUtil.esValidoFechaPeriodoFiscalFechasCatalogo(inicio, fin, 2010, 6));
		// A null end date leaves the window open, so a far later period still passes.
		assertTrue(DateUtil.esValidoFechaPeriodoFiscalFechasCatalogo(inicio, null, 2030, 1));
	}
}
