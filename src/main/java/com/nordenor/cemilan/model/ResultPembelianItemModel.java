package com.nordenor.cemilan.model;

/**
 * Element type of the purchase result lists. Those lists are only declared and cleared, so it
 * carries no data yet.
 */
public class ResultPembelianItemModel {
}
