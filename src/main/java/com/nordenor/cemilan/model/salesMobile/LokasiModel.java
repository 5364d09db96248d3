/*
 * Pairs an id with a lokasiKiriman string in a plain mutable holder; unlike the other models here
 * it has no JSON or Parcel conversion, and setters can replace both fields.
 */
package com.nordenor.cemilan.model.salesMobile;

public class LokasiModel {

    String id, lokasiKiriman;

    public LokasiModel(String id, String lokasiKiriman) {
        this.id = id;
        this.lokasiKiriman = lokasiKiriman;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLokasiKiriman() {
        return lokasiKiriman;
    }

    public void setLokasiKiriman(String lokasiKiriman) {
        this.lokasiKiriman = lokasiKiriman;
    }
}
