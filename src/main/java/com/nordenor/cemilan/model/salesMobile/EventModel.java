package com.nordenor.cemilan.model.salesMobile;

/**
 * One scheduled event, shown as a single line of text.
 */
public class EventModel {
    String text;

    public EventModel(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
