/*
 * Plain holder for a list of lottery records, each with name, date, rid and message strings.
 * Nothing is parsed, and neither class is Parcelable.
 */
package com.drarevia.property.entities;

import java.util.List;

public class MyLuckyDrawEntity {

    /**
     * lotteryname :
     * lotterydate :
     * rid :
     * lotterymsg :
     */

    private List<LotterysEntity> lotterys;

    /**
     * Keeps the given reference itself; null is accepted and is returned by getLotterys.
     */
    public void setLotterys(List<LotterysEntity> lotterys) {
        this.lotterys = lotterys;
    }

    public List<LotterysEntity> getLotterys() {
        return lotterys;
    }

    /**
     * One lottery record. All four fields start null and change only through the setters.
     */
    public static class LotterysEntity {
        private String lotteryname;
        private String lotterydate;
        private String rid;
        private String lotterymsg;

        public void setLotteryname(String lotteryname) {
            this.lotteryname = lotteryname;
        }

        public void setLotterydate(String lotterydate) {
            this.lotterydate = lotterydate;
        }

        public void setRid(String rid) {
            this.rid = rid;
        }

        public void setLotterymsg(String lotterymsg) {
            this.lotterymsg = lotterymsg;
        }

        public String getLotteryname() {
            return lotteryname;
        }

        public String getLotterydate() {
            return lotterydate;
        }

        public String getRid() {
            return rid;
        }

        public String getLotterymsg() {
            return lotterymsg;
        }
    }
}
