package com.jalnevan.app.services.utils;

import com.jalnevan.app.base.util.StringUtils;

/**
 * @Descrip: 地址类的Util
 */

public class AddressUtils {

    public static String setAddressInfo(String province, String city, String district, String detailedAddress) {

        String deliveryAddress = "";
        if (StringUtils.isNotEmpty(province)) {

            deliveryAddress = province;
        }

        if (StringUtils.isNotEmpty(city)) {

            deliveryAddress = deliveryAddress.isEmpty() ? city : deliveryAddress + "-" + city;
        }

        if (StringUtils.isNotEmpty(district)) {

            deliveryAddress = deliveryAddress.isEmpty() ? district : deliveryAddress + "-" + district;
        }

        if (StringUtils.isNotEmpty(detailedAddress)) {

            deliveryAddress = deliveryAddress.isEmpty() ? detailedAddress : deliveryAddress + "-" + detailedAddress;
        }

        return deliveryAddress;
    }

    public static String setNameOrMobile(String name, String mobile) {

        String nameOrMobile = "";
        if (StringUtils.isNotEmpty(name)) {

            nameOrMobile = name + "  ";
        }

        if (StringUtils.isNotEmpty(mobile)) {

            nameOrMobile = nameOrMobile + mobile;
        }

        return nameOrMobile;
    }
}
