/*
 * Holds two lists, tag entries and module entries, and passes them between Android components as a
 * Parcelable. The outer writeToParcel writes the tag list first and the module list second, each
 * element through its nested type's own writeToParcel. The protected Parcel constructor reads both
 * lists back in that same order, using each nested CREATOR. Every nested field is a String,
 * written and read one after another, so the write order and the read order must stay identical or
 * values land in the wrong fields.
 */
package com.drarevia.property.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CircleTagResponseEntity implements Parcelable {
    /**
     * rid : 1001
     * value : 标签名称
     * code : 123
     */

    private List<CircleTagEntity> list;
    /**
     * Both lists go through writeTypedList, which marks a null list with a length of -1. For that
     * marker, createTypedArrayList returns null rather than an empty list, so a list that was
     * never set is still null after unparceling.
     */
    private List<ModulesBean> modulelist;

    public List<ModulesBean> getModulelist() {
        return modulelist;
    }

    public void setModulelist(List<ModulesBean> modulelist) {
        this.modulelist = modulelist;
    }

    public List<CircleTagEntity> getList() {
        return list;
    }

    public void setList(List<CircleTagEntity> list) {
        this.list = list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel layout: list first, then modulelist, matching the constructor's
        // reads. Swapping only one side would feed tag records into module objects.
        dest.writeTypedList(this.list);
        dest.writeTypedList(this.modulelist);
    }

    /**
     * This is the only constructor declared on the outer class. It consumes the parcel in the
     * order writeToParcel produced and delegates each element to the nested CREATOR.
     */
    protected CircleTagResponseEntity(Parcel in) {
        this.list = in.createTypedArrayList(CircleTagEntity.CREATOR);
        this.modulelist = in.createTypedArrayList(ModulesBean.CREATOR);
    }

    public static final Creator<CircleTagResponseEntity> CREATOR = new Creator<CircleTagResponseEntity>() {
        @Override
        public CircleTagResponseEntity createFromParcel(Parcel source) {
            return new CircleTagResponseEntity(source);
        }

        @Override
        public CircleTagResponseEntity[] newArray(int size) {
            return new CircleTagResponseEntity[size];
        }
    };

    /**
     * One tag record. Its five strings are parceled in declaration order: rid, value, code, photo,
     * isSelect. isSelect is a String, not a boolean, so a selection flag travels as text.
     */
    public static class CircleTagEntity implements Parcelable {
        private String rid;
        private String value;
        private String code;
        private String photo;
        private String isSelect;

        /**
         * Leaves every field null, so entries can be built with setters instead of from a parcel.
         */
        public CircleTagEntity() {
        }

        public String getIsSelect() {
            return isSelect;
        }

        public void setIsSelect(String isSelect) {
            this.isSelect = isSelect;
        }

        public String getRid() {
            return rid;
        }

        public void setRid(String rid) {
            this.rid = rid;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Each writeString has a matching readString at the same position in the Parcel
            // constructor. For example, photo is the fourth value written and the fourth read.
            dest.writeString(this.rid);
            dest.writeString(this.value);
            dest.writeString(this.code);
            dest.writeString(this.photo);
            dest.writeString(this.isSelect);
        }

        protected CircleTagEntity(Parcel in) {
            this.rid = in.readString();
            this.value = in.readString();
            this.code = in.readString();
            this.photo = in.readString();
            this.isSelect = in.readString();
        }

        public static final Creator<CircleTagEntity> CREATOR = new Creator<CircleTagEntity>() {
            @Override
            public CircleTagEntity createFromParcel(Parcel source) {
                return new CircleTagEntity(source);
            }

            @Override
            public CircleTagEntity[] newArray(int size) {
                return new CircleTagEntity[size];
            }
        };
    }

    /**
     * One module record, parceled field by field like CircleTagEntity. Here writeToParcel sits
     * above describeContents; only the order of the write and read calls matters, not where the
     * methods sit in the class.
     */
    public static class ModulesBean implements Parcelable {
        /**
         * modulename : 模块名称
         * classname : 模块类名
         * modulecode : 模块标识符
         * isvalidate : Y
         */

        private String modulename;
        private String classname;
        private String modulecode;
        private String photo;
        private String isvalidate;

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

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.modulename);
            dest.writeString(this.classname);
            dest.writeString(this.modulecode);
            dest.writeString(this.photo);
            dest.writeString(this.isvalidate);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Reads modulename, classname, modulecode, photo and isvalidate in the order writeToParcel
         * wrote them. A new field must be added at the same position on both sides.
         */
        protected ModulesBean(Parcel in) {
            this.modulename = in.readString();

            this.classname = in.readString();
            this.modulecode = in.readString();
            this.photo = in.readString();
            this.isvalidate = in.readString();
        }

        public static final Creator<ModulesBean> CREATOR = new Creator<ModulesBean>() {
            @Override
            public ModulesBean createFromParcel(Parcel source) {
                return new ModulesBean(source);
            }

            @Override
            public ModulesBean[] newArray(int size) {
                return new ModulesBean[size];
            }
        };
    }
}
