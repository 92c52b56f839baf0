package com.torretro.brarolin.model.vo.oldBean;

import java.io.Serializable;

/** One dictionary entry of the base data: its type, name and value (an agreement's page, a phone number...). */
public class BaseData2 implements Serializable {
    private String dictType;
    private String dictName;
    private String dictValue;
    private String description;

    public String getDictType() {
        return dictType;
    }

    public String getDictName() {
        return dictName;
    }

    public String getDictValue() {
        return dictValue;
    }

    public String getDescription() {
        return description;
    }
}
