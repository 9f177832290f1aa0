/*
 * Lists room-layout options and lets each one serve directly as a picker item through
 * IPickerViewData.
 */
package com.drarevia.property.entities;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

/**
 * House patterns (room layouts) for rental.
 */
public class RentalPatterResponseEntity {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One pattern: code sent as rentalpatterncode, name shown in the picker.
     */
    public static class ListBean implements IPickerViewData {

        /**
         * code identifies the choice, so two entries with the same name are told apart only by it.
         */
        private String code;
        private String name;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public String getPickerViewText() {
            // Returns name as the picker label, so a null name yields a null label; code is not
            // part of the displayed text.
            return name;
        }
    }
}
