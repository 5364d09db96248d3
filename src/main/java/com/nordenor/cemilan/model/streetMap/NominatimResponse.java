/*
 * Holds the village, county and state of an address in final fields that the constructor sets once
 * and the getters read back; the nested class is static, so it needs no outer instance.
 */
package com.nordenor.cemilan.model.streetMap;

public class NominatimResponse {
    public static class Address {
        private final String village, county, state;

        public Address(String village, String county, String state) {
            this.village = village;
            this.county = county;
            this.state = state;
        }

        public String getVillage() {
            return village;
        }

        public String getCounty() {
            return county;
        }

        public String getState() {
            return state;
        }
    }
}
