package com.drarevia.property.entities;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

/**
 * Reasons offered when taking goods off sale.
 */
public class LieidleOfferasonListResponseEntity {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One reason: code sent back as offreason, name shown in the picker.
     */
    public static class ListBean implements IPickerViewData {

        private String reasoncode;
        private String reasonname;

        public String getReasoncode() {
            return reasoncode;
        }

        @Override
        public String getPickerViewText() {
            return reasonname;
        }
    }
}
