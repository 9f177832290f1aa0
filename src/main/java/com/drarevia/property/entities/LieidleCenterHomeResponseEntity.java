/*
 * Bundles the second-hand market home screen into one response: the attention count, banner
 * entries, module tiles and recommended goods. The three lists are independent, and each is null
 * when unset. The outer class has setters for all fields except goodslist. ModulelistBean has no
 * setter for modulehtml, and GoodslistBean has none for isfree. Those three values can therefore
 * only be assigned by code that writes the fields directly.
 */
package com.drarevia.property.entities;

import java.util.List;

/**
 * Second-hand market home: attention count, banners, module tiles and recommended goods.
 */
public class LieidleCenterHomeResponseEntity {

    /**
     * Kept as text, so showing it needs no conversion. Any numeric comparison needs parsing and a
     * guard against null.
     */
    private String attentions;
    private List<BannerlistBean> bannerlist;
    private List<ModulelistBean> modulelist;
    private List<GoodslistBean> goodslist;

    public String getAttentions() {
        return attentions;
    }

    public void setAttentions(String attentions) {
        this.attentions = attentions;
    }

    public List<BannerlistBean> getBannerlist() {
        return bannerlist;
    }

    public void setBannerlist(List<BannerlistBean> bannerlist) {
        this.bannerlist = bannerlist;
    }

    public List<ModulelistBean> getModulelist() {
        return modulelist;
    }

    public void setModulelist(List<ModulelistBean> modulelist) {
        this.modulelist = modulelist;
    }

    public List<GoodslistBean> getGoodslist() {
        return goodslist;
    }

    /**
     * Banner image; rid is handed to the banner web page.
     */
    public static class BannerlistBean {

        private String rid;
        private String bannerimg;

        public String getRid() {
            return rid;
        }

        public void setRid(String rid) {
            this.rid = rid;
        }

        public String getBannerimg() {
            return bannerimg;
        }

        public void setBannerimg(String bannerimg) {
            this.bannerimg = bannerimg;
        }
    }

    /**
     * Module tile: image and the html page it opens.
     */
    public static class ModulelistBean {

        private String moduleimg;
        /**
         * There is no setter for this field, so a tile's target page comes only from the filled
         * data.
         */
        private String modulehtml;

        public String getModuleimg() {
            return moduleimg;
        }

        public void setModuleimg(String moduleimg) {
            this.moduleimg = moduleimg;
        }

        public String getModulehtml() {
            return modulehtml;
        }

    }

    /**
     * Recommended goods; isfree "1" shows the free marker.
     */
    public static class GoodslistBean {

        private String goodsid;
        private String goodsimg;
        private String goodstitle;
        /**
         * The entity applies no default, so an unset isfree is null rather than "0".
         */
        private String isfree;

        public String getGoodsid() {
            return goodsid;
        }

        public void setGoodsid(String goodsid) {
            this.goodsid = goodsid;
        }

        public String getGoodsimg() {
            return goodsimg;
        }

        public void setGoodsimg(String goodsimg) {
            this.goodsimg = goodsimg;
        }

        public String getGoodstitle() {
            return goodstitle;
        }

        public void setGoodstitle(String goodstitle) {
            this.goodstitle = goodstitle;
        }

        public String getIsfree() {
            return isfree;
        }

    }
}
