/*
 * Three fixed order states, with ordinals 0, 1 and 2 in declared order.
 */
package com.nordenor.cemilan.model.pelanggan;

public enum OrderStatusModel {
    COMPLETED,
    ACTIVE,
    INACTIVE
}
