/*
 * Holds a list of ModulesBean entries, each with five strings behind getters and setters:
 * modulename, classname, isvalidate, modulecode and photo. Neither class implements Parcelable, so
 * instances move around only as ordinary object references.
 */
package com.drarevia.property.entities;

import java.util.List;

public class LiveModulesResponse {

    private List<ModulesBean> modules;

    public List<ModulesBean> getModules() {
        return modules;
    }

    public void setModules(List<ModulesBean> modules) {
        this.modules = modules;
    }

    /**
     * One module entry; every field, isvalidate included, is kept as the raw string given, with no
     * parsing or checking here.
     */
    public static class ModulesBean {

        private String modulename;
        private String classname;
        private String isvalidate;
        private String modulecode;
        private String photo;

        public String getModulename() {
            return modulename;
        }

        public void setModulename(String modulename) {
            this.modulename = modulename;
        }

        public String getClassname() {
            return classname;
        }

        public void setClassname(String classname) {
            this.classname = classname;
        }

        public String getModulecode() {
            return modulecode;
        }

        public void setModulecode(String modulecode) {
            this.modulecode = modulecode;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public String getIsvalidate() {
            return isvalidate;
        }

        public void setIsvalidate(String isvalidate) {
            this.isvalidate = isvalidate;
        }
    }
}
