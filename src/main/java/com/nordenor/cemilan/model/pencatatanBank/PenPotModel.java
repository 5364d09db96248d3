/*
 * Holds four strings set once by the constructor; with no getters, only code in the same package
 * can read them.
 */
package com.nordenor.cemilan.model.pencatatanBank;

public class PenPotModel {

	String kode_kasbon, jenis, nominal, potongan;

	public PenPotModel(String kode_kasbon, String jenis, String nominal, String potongan) {
		this.kode_kasbon = kode_kasbon;
		this.jenis = jenis;
		this.nominal = nominal;
		this.potongan = potongan;
	}
}
