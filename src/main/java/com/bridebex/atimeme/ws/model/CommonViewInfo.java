package com.bridebex.atimeme.ws.model;

import java.util.ArrayList;

/**
 * One named item of a multipart request: a text value (in Attribute's arrayParams) or, in
 * arrayFiles, a CommonViewFileObject or an ArrayList of them sent under the same name.
 */
public class CommonViewInfo {

    private String item_head;

    private Object item_val;

    public CommonViewInfo(String item_head, Object item_val) {
        this.item_head = item_head;
        this.item_val = item_val;
    }

    public String getItem_head() {
        return item_head;
    }

    public Object getItem_val() {
        return item_val;
    }

    /**
     * The value as a list when it is one, else null.
     */
    public ArrayList<?> getItem_array() {
        return item_val instanceof ArrayList ? (ArrayList<?>) item_val : null;
    }
}
