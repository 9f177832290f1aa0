/*
 * Holds the home modules. Each Module carries a code and a title and may carry a Drill that
 * decides which page a tap opens.
 */
package com.drarevia.property.entities;

import java.util.List;

/**
 * 首页模块列表
 */
public class CategoryEntity {

    private List<Module> modules;

    public List<Module> getModules() {
        return modules;
    }

    /**
     * This keeps the list reference it is given rather than a copy.
     */
    public void setModules(List<Module> modules) {
        this.modules = modules;
    }

    /**
     * 一个首页模块：modulecode 决定图标和打开的页面；带钻取对象（drill.method 非空）时按钻取打开
     */
    public static class Module {
        private String modulecode;
        private String modulename;
        /**
         * drill has a getter but no setter, so only code that fills fields directly can set it; a
         * module without one stays null here.
         */
        private Drill drill;

        public String getModulecode() {
            return modulecode;
        }

        public void setModulecode(String modulecode) {
            this.modulecode = modulecode;
        }

        public String getModulename() {
            return modulename;
        }

        public void setModulename(String modulename) {
            this.modulename = modulename;
        }

        public Drill getDrill() {
            return drill;
        }

    }

    /**
     * 钻取对象，即 DrillUtil.handleDrill 读取的 method（消息类型编码）、kind（0 列表，1 详情）、
     * id 和 isvalidate（"Y" 需要房产认证）
     */
    public static class Drill {
        private String method;
        /**
         * kind has no setter and stays a String, so its values "0" and "1" are compared as text,
         * not as numbers.
         */
        private String kind;
        private String id;
        private String isvalidate;

        public String getMethod() {
            return method;
        }

        public void setMethod(String method) {
            this.method = method;
        }

        public String getKind() {
            return kind;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getIsvalidate() {
            return isvalidate;
        }

        public void setIsvalidate(String isvalidate) {
            this.isvalidate = isvalidate;
        }
    }
}
