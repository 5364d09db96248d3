/*
 * Pairs a name with a period and a mutable checked flag held as a string, with equality and
 * hashing based on all three fields.
 */
package com.nordenor.cemilan.model.pencatatanBank;

import java.util.Objects;

public class PeriodeGajianModel {

	String nama;
	String periode;
	String checked;

	public PeriodeGajianModel(String nama, String periode, String checked) {
		this.nama = nama;
		this.periode = periode;
		this.checked = checked;
	}

	public String getNama() {
		return nama;
	}

	public String getPeriode() {
		return periode;
	}

	public String getChecked() {
		return checked;
	}

	/**
	 * Because checked is part of equals and hashCode, calling this on an object already stored in
	 * a HashSet or used as a HashMap key changes its hash, and the collection can no longer find
	 * it.
	 */
	public void setChecked(String checked) {
		this.checked = checked;
	}

	@Override
	public String toString() {
		return "PeriodeGajianModel{" +
				"periode_gajian='" + nama + '\'' +
				", periode='" + periode + '\'' +
				'}';
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		PeriodeGajianModel that = (PeriodeGajianModel) obj;
		return Objects.equals(nama, that.nama) && Objects.equals(periode, that.periode) && Objects.equals(checked, that.checked);
	}

	@Override
	public int hashCode() {
		return Objects.hash(nama, periode, checked);
	}
}
