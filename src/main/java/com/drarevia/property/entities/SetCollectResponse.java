/*
 * Holds an allrownum String and a list of SetCollectItem rows, each with five String fields.
 * Accessors store and return values and the list reference unchanged, so a null list means none
 * was set. Neither this class nor its row is Serializable or Parcelable.
 */
package com.drarevia.property.entities;

import java.util.List;

public class SetCollectResponse {

    private List<SetCollectItem> list;
    private String allrownum;

    public List<SetCollectItem> getList() {
        return list;
    }

    public void setList(List<SetCollectItem> list) {
        this.list = list;
    }

    public String getAllrownum() {
        return allrownum;
    }

    public void setAllrownum(String allrownum) {
        this.allrownum = allrownum;
    }



    /**
     * Row with areaname, parkingname, status, rowid and result, all Strings; status and result are
     * kept as raw text, so callers must compare them as strings.
     */
    public static class SetCollectItem {
        private String areaname;
        private String parkingname;
        private String status;
        private String rowid;
        private String result;

        public String getAreaname() {
            return areaname;
        }

        public void setAreaname(String areaname) {
            this.areaname = areaname;
        }

        public String getParkingname() {
            return parkingname;
        }

        public void setParkingname(String parkingname) {
            this.parkingname = parkingname;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getRowid() {
            return rowid;
        }

        public void setRowid(String rowid) {
            this.rowid = rowid;
        }

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }
    }
}
