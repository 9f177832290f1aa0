/*
 * Holds a list of IntegralsEntity rows and an allrownum string as plain getters and setters.
 * Unlike the other entities, it is not Parcelable, so it has no Parcel layout to keep in order.
 */
package com.drarevia.property.entities;

import java.util.List;

public class IntegralDetailsEntity {

    public void setIntegrals(List<IntegralsEntity> integrals) {
        this.integrals = integrals;
    }

    public List<IntegralsEntity> getIntegrals() {
        return integrals;
    }

    /**
     * Null until setIntegrals is called. The getter returns this same list reference.
     */
    private List<IntegralsEntity> integrals;

    public String getAllrownum() {
        return allrownum;
    }

    public void setAllrownum(String allrownum) {
        this.allrownum = allrownum;
    }

    /**
     * Kept as a string, so this class does not parse it as a number.
     */
    private String allrownum;

    /**
     * A row of five strings. Each getter returns null until its setter has been called.
     */
    public static class IntegralsEntity {
        private String rid;

        public void setRid(String rid) {
            this.rid = rid;
        }

        public void setIntegraldate(String integraldate) {
            this.integraldate = integraldate;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setIntegralname(String integralname) {
            this.integralname = integralname;
        }

        public void setIntegralvalue(String integralvalue) {
            this.integralvalue = integralvalue;
        }

        public String getRid() {
            return rid;
        }

        public String getIntegraldate() {
            return integraldate;
        }

        public String getType() {
            return type;
        }

        public String getIntegralname() {
            return integralname;
        }

        public String getIntegralvalue() {
            return integralvalue;
        }

        private String integraldate;
        private String type;
        private String integralname;
        private String integralvalue;
    }
}
