package com.nordenor.cemilan.model.persediaan;

/**
 * A conversion unit as the picker lists it: its id and the label shown.
 */
public class SatuanKonversi2Model {
    String id, text;

    public SatuanKonversi2Model(String id, String text) {
        this.id = id;
        this.text = text;
    }

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }
}
