package com.nordenor.cemilan.model.pelanggan;

/**
 * One step of a delivery timeline. The status picks the marker drawn for the step.
 */
public class TimeLineModel {
    String title, message, date;
    OrderStatusModel status;

    public TimeLineModel(String title, String message, String date, OrderStatusModel status) {
        this.title = title;
        this.message = message;
        this.date = date;
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getDate() {
        return date;
    }

    public OrderStatusModel getStatus() {
        return status;
    }
}
