package com.torretro.brarolin.model.vo.oldBean;

import com.torretro.brarolin.component.net.oldnet.ContactItemInterface;

/** A city of the city list: its name, and its pinyin, which sorts and indexes it. */
public class CityItem implements ContactItemInterface {
    private final String nickName;
    private final String fullName;

    public CityItem(String nickName, String fullName) {
        this.nickName = nickName;
        this.fullName = fullName;
    }

    public String getNickName() {
        return nickName;
    }

    public String getFullName() {
        return fullName;
    }

    @Override
    public String getDisplayInfo() {
        return nickName;
    }

    @Override
    public String getItemForIndex() {
        return fullName;
    }
}
