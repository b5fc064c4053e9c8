/*
 * Holds one MID final-transactions record as a plain mutable bean: the setters store values with
 * no checks, and the validation concept reads them. telfLoc is a Long, so a phone number's leading
 * zero is not kept and messages show it padded. The tests show that validation may also write to
 * the record: in early-2008 periods it replaces a provLoc and cantLoc of 00 with 99.
 */
package ec.gov.sri.anexo.servicio.mid.validaciones.xml;

import java.math.BigDecimal;

/**
 * Un registro "Transacciones Finales" del anexo MID. Las fechas son texto dd/MM/yyyy y
 * formaTrx es texto numérico.
 */
public class DetalleTransacionesFinales {

	/**
	 * Quoted in IFI critica messages, as in "Número de Transacción: 0001".
	 */
	private String numeroTrx;
	/**
	 * S for an outflow and E for an inflow in the samples; the tests expect other values, such as
	 * X, to be rejected.
	 */
	private String tipoTrx;
	private String fechaTrx;
	/**
	 * Checked according to tipoIdLoc: C for cedula, R for RUC, E for any non-blank text, N for NA
	 * only.
	 */
	private String numIdLoc;
	private String tipoIdLoc;
	private String pais;
	/**
	 * Exemption code looked up in the exemption catalog; the tests expect it to be absent on
	 * entries.
	 */
	private String exent;
	/**
	 * The tests expect this not to exceed montoTrx.
	 */
	private BigDecimal montoExent;
	private BigDecimal montoTrx;
	/**
	 * Exemption form number; whether it is required depends on the exemption, the amount and the
	 * entity in the tests.
	 */
	private String numExe;
	private BigDecimal isd;
	/**
	 * The tests expect rucEnt to be required with T, checked as a RUC with M, and rejected with D.
	 */
	private String entidadTrx;
	/**
	 * Matched against a catalog keyed by Integer; 35 and 40 are the card forms in the tests.
	 */
	private String formaTrx;
	/**
	 * Province and canton codes, checked together against the sample canton keys, such as 1701.
	 */
	private String provLoc;
	private String cantLoc;
	/**
	 * Motive code; it drives the BCE, import, reinsurance and DAU rules in the tests.
	 */
	private String motTrx;
	/**
	 * Both BCE fields are required for motive 410 and rejected for motive 305 in the tests.
	 */
	private String regisBce;
	private String fechaBCE;
	/**
	 * NI or AI in the tests, and it must agree with the motive.
	 */
	private String trxImp;
	private String razSocialLoc;
	private String nomExt;
	/**
	 * Required for motive 210 in the tests.
	 */
	private String contReas;
	/**
	 * Card type, class and issuer apply to the card forms only.
	 */
	private String tarjCred;
	private String claseTarjCred;
	private String emisor;
	private String codMonTrx;
	private String numDau;
	private String rucEnt;
	/**
	 * N in the sample; X is rejected in the tests.
	 */
	private String revTrx;
	/**
	 * Phone checked against the provLoc prefix for 2014 periods in the tests; in 2009 only its
	 * length is checked.
	 */
	private Long telfLoc;

	public String getNumeroTrx() {
		return numeroTrx;
	}

	public void setNumeroTrx(String numeroTrx) {
		this.numeroTrx = numeroTrx;
	}

	public String getTipoTrx() {
		return tipoTrx;
	}

	public void setTipoTrx(String tipoTrx) {
		this.tipoTrx = tipoTrx;
	}

	public String getFechaTrx() {
		return fechaTrx;
	}

	public void setFechaTrx(String fechaTrx) {
		this.fechaTrx = fechaTrx;
	}

	public String getNumIdLoc() {
		return numIdLoc;
	}

	public void setNumIdLoc(String numIdLoc) {
		this.numIdLoc = numIdLoc;
	}

	public String getTipoIdLoc() {
		return tipoIdLoc;
	}

	public void setTipoIdLoc(String tipoIdLoc) {
		this.tipoIdLoc = tipoIdLoc;
	}

	public String getPais() {
		return pais;
	}

	public void setPais(String pais) {
		this.pais = pais;
	}

	public String getExent() {
		return exent;
	}

	public void setExent(String exent) {
		this.exent = exent;
	}

	public BigDecimal getMontoExent() {
		return montoExent;
	}

	public void setMontoExent(BigDecimal montoExent) {
		this.montoExent = montoExent;
	}

	public BigDecimal getMontoTrx() {
		return montoTrx;
	}

	public void setMontoTrx(BigDecimal montoTrx) {
		this.montoTrx = montoTrx;
	}

	public String getNumExe() {
		return numExe;
	}

	public void setNumExe(String numExe) {
		this.numExe = numExe;
	}

	public BigDecimal getIsd() {
		return isd;
	}

	public void setIsd(BigDecimal isd) {
		this.isd = isd;
	}

	public String getEntidadTrx() {
		return entidadTrx;
	}

	public void setEntidadTrx(String entidadTrx) {
		this.entidadTrx = entidadTrx;
	}

	public String getFormaTrx() {
		return formaTrx;
	}

	public void setFormaTrx(String formaTrx) {
		this.formaTrx = formaTrx;
	}

	public String getProvLoc() {
		return provLoc;
	}

	public void setProvLoc(String provLoc) {
		this.provLoc = provLoc;
	}

	public String getCantLoc() {
		return cantLoc;
	}

	public void setCantLoc(String cantLoc) {
		this.cantLoc = cantLoc;
	}

	public String getMotTrx() {
		return motTrx;
	}

	public void setMotTrx(String motTrx) {
		this.motTrx = motTrx;
	}

	public String getRegisBce() {
		return regisBce;
	}

	public void setRegisBce(String regisBce) {
		this.regisBce = regisBce;
	}

	public String getFechaBCE() {
		return fechaBCE;
	}

	public void setFechaBCE(String fechaBCE) {
		this.fechaBCE = fechaBCE;
	}

	public String getTrxImp() {
		return trxImp;
	}

	public void setTrxImp(String trxImp) {
		this.trxImp = trxImp;
	}

	public String getRazSocialLoc() {
		return razSocialLoc;
	}

	public void setRazSocialLoc(String razSocialLoc) {
		this.razSocialLoc = razSocialLoc;
	}

	public String getNomExt() {
		return nomExt;
	}

	public void setNomExt(String nomExt) {
		this.nomExt = nomExt;
	}

	public String getContReas() {
		return contReas;
	}

	public void setContReas(String contReas) {
		this.contReas = contReas;
	}

	public String getTarjCred() {
		return tarjCred;
	}

	public void setTarjCred(String tarjCred) {
		this.tarjCred = tarjCred;
	}

	public String getClaseTarjCred() {
		return claseTarjCred;
	}

	public void setClaseTarjCred(String claseTarjCred) {
		this.claseTarjCred = claseTarjCred;
	}

	public String getEmisor() {
		return emisor;
	}

	public void setEmisor(String emisor) {
		this.emisor = emisor;
	}

	public String getCodMonTrx() {
		return codMonTrx;
	}

	public void setCodMonTrx(String codMonTrx) {
		this.codMonTrx = codMonTrx;
	}

	public String getNumDau() {
		return numDau;
	}

	public void setNumDau(String numDau) {
		this.numDau = numDau;
	}

	public String getRucEnt() {
		return rucEnt;
	}

	public void setRucEnt(String rucEnt) {
		this.rucEnt = rucEnt;
	}

	public String getRevTrx() {
		return revTrx;
	}

	public void setRevTrx(String revTrx) {
		this.revTrx = revTrx;
	}

	public Long getTelfLoc() {
		return telfLoc;
	}

	public void setTelfLoc(Long telfLoc) {
		this.telfLoc = telfLoc;
	}
}
